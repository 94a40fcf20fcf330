package n6;

import android.content.Context;

/** Stand-in for Firebase's library version component; a_2 takes a version from the app (compiled name). */
public class f_2 {
    public interface a_2 {
        String c(Context context);
    }
}
