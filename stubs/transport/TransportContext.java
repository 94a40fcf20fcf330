package transport;

/** Stand-in for Google datatransport's transport context: the backend it goes to (compiled name). */
public class TransportContext {
    /**
     * Only a backend name, unlike datatransport, whose context also holds extras and a priority.
     */
    private final String backendName;

    public TransportContext(String backendName) {
        this.backendName = backendName;
    }

    public String getBackendName() {
        return backendName;
    }
}
