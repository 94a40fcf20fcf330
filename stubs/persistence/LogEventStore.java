package persistence;

import format.StoreFormat;

/** Stand-in for Google datatransport's event store: its format, clock, and the steps it runs on its database (compiled name). */
public class LogEventStore {
    public static final StoreFormat DEFAULT_FORMAT = new StoreFormat();
    public final Clock clock;

    public LogEventStore(Clock clock) {
        this.clock = clock;
    }

    public interface Function {
        Object apply(Object value);
    }

    public interface Clock {
        long getTime();
    }
}
