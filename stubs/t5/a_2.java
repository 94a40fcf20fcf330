package t5;

import android.util.JsonReader;

import java.io.IOException;

/** Stand-in for Firebase Crashlytics' report JSON reader: a reads one value; a_3 parses one object (compiled name). */
public class a_2 {
    public static Object a(JsonReader reader) throws IOException {
        reader.skipValue();
        return null;
    }

    public interface a_3 {
        Object b(JsonReader reader) throws IOException;
    }
}
