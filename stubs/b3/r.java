package b3;

/** Stand-in for Google datatransport's transport context (compiled name). */
public class r {
    public final String backendName;

    public y2.d_2 priority = y2.d_2.DEFAULT;

    public r(String backendName) {
        this.backendName = backendName;
    }

    /** This context at another priority. */
    public r e(y2.d_2 priority) {
        r context = new r(backendName);
        context.priority = priority;
        return context;
    }
}
