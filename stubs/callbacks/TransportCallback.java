package callbacks;

/** Stand-in for Google datatransport's scheduling callback (compiled name). */
public interface TransportCallback {
    void onResult(Exception error);
}
