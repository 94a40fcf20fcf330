package b3;

/** Stand-in for Google datatransport's transport: a is its context (compiled name). */
public class s_2 {
    public final r a;

    public s_2(r context) {
        this.a = context;
    }
}
