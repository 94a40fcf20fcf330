package e3;

/** Stand-in for Google datatransport's client metrics; a_2 is why events were dropped (compiled name). */
public class c_2 {
    /**
     * Datatransport's real enum has more reasons, such as CACHE_FULL.
     */
    public enum a_2 { INVALID_PAYLOD, MESSAGE_TOO_OLD }
}
