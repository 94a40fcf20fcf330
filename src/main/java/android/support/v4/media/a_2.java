/*
 * Appends text and one char to the caller's builder, which keeps them, and returns its whole
 * contents: builder "a", text "b" and end ';' give "ab;".
 */
package android.support.v4.media;

/**
 * A string joined from its parts.
 */
public final class a_2 {
    /** Appends [text] and [end] to [builder] and returns the whole. */
    public static String g(StringBuilder builder, String text, char end) {
        builder.append(text);
        builder.append(end);
        return builder.toString();
    }
}
