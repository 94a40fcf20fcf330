package h3;

import i3.o_2;

/** Stand-in for Google datatransport's uploader: i is its event store (compiled name). */
public class j_2 {
    public final o_2 i;

    public j_2(o_2 store) {
        this.i = store;
    }
}
