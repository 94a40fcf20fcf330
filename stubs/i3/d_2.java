package i3;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Google datatransport's metrics store: A reads and resets the dropped counts (compiled name). */
public class d_2 {
    public final o_2 store;

    public d_2(o_2 store) {
        this.store = store;
    }

    public Object A() {
        synchronized (store.dropped) {
            Map<String, Integer> counts = new HashMap<>(store.dropped);
            store.dropped.clear();
            return counts;
        }
    }
}
