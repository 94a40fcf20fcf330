package h3;

import i3.o_2;

/** Stand-in for Google datatransport's work initializer: b is its event store, c its work scheduler (compiled name). */
public class l_2 {
    public final o_2 b;
    public final s_2 c;

    public l_2(o_2 store, s_2 scheduler) {
        this.b = store;
        this.c = scheduler;
    }
}
