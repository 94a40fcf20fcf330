package w5;

/** Stand-in for Firebase Crashlytics' report sender: g is its transport (compiled name). */
public class c_2 {
    public Object g;
}
