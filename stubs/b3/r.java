package b3;

/** Stand-in for Google datatransport's transport context (compiled name). */
public class r {
    public final String backendName;

    public r(String backendName) {
        this.backendName = backendName;
    }
}
