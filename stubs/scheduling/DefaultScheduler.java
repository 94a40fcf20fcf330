package scheduling;

import backends.TransportBackend;
import transport.EventData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.logging.Logger;

/** Stand-in for Google datatransport's scheduler: backends by name, the executor, and the events it has persisted (compiled name). */
public class DefaultScheduler {
    public static final Logger logger = Logger.getLogger(DefaultScheduler.class.getName());
    public final Map<String, TransportBackend> backends;
    public final Executor executor;
    public final List<EventData> persisted = new ArrayList<>();

    public DefaultScheduler(Map<String, TransportBackend> backends, Executor executor) {
        this.backends = backends;
        this.executor = executor;
    }
}
