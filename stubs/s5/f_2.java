package s5;

/** Stand-in for Firebase Crashlytics' report file: a name and its bytes (compiled name). */
public class f_2 {
    public final String filename;
    public final byte[] contents;

    public f_2(String filename, byte[] contents) {
        this.filename = filename;
        this.contents = contents;
    }
}
