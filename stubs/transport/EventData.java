package transport;

/** Stand-in for Google datatransport's event (compiled name). */
public class EventData {
    /**
     * Payload only; datatransport's Event also carries a priority.
     */
    public final byte[] payload;

    public EventData(byte[] payload) {
        this.payload = payload;
    }
}
