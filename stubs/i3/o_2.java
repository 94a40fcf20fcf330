package i3;

import b3.r;
import e3.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Google datatransport's event store: counts dropped events by log source, cleans up, lists the active contexts; a_2 is a step run on a cursor (compiled name). */
public class o_2 {
    public final Map<String, Integer> dropped = new HashMap<>();
    public final List<r> contexts = new ArrayList<>();

    /**
     * Ignores the reason; datatransport's store counts per log source and reason together.
     */
    public void b(int count, c_2.a_2 reason, String logSource) {
        synchronized (dropped) {
            Integer before = dropped.get(logSource);
            dropped.put(logSource, (before == null ? 0 : before) + count);
        }
    }

    public void a() {
        synchronized (dropped) {
            dropped.clear();
        }
    }

    public Iterable<r> C() {
        return contexts;
    }

    public interface a_2 {
        Object apply(Object value);
    }
}
