package b3;

/** Stand-in for Google datatransport's runtime: a gives the one instance, d is its work scheduler (set by whoever starts it) (compiled name). */
public class u_2 {
    private static final u_2 instance = new u_2();
    public h3.s_2 d = (context, attempt) -> {
    };

    public static u_2 a() {
        return instance;
    }
}
