package o5;

import android.os.Bundle;

/** Stand-in for Firebase Analytics' event receiver (compiled name). */
public interface a_2 {
    void a(Bundle event);
}
