package h3;

import b3.r;

/** Stand-in for Google datatransport's work scheduler (compiled name). */
public interface s_2 {
    void a(r context, int attempt);
}
