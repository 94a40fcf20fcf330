package j3;

/** Stand-in for Google datatransport's synchronisation guard; a_2 is a critical section (compiled name). */
public class b_2 {
    public interface a_2 {
        Object execute();
    }
}
