/*
 * Maps a type code to its stored name: 2 gives CHECKLIST, and every other value, including 0 and
 * negatives, gives TEXT.
 */
package android.support.v4.media;

/**
 * The note type's name, as the note table's type column and the analytics label store it.
 */
public final class NoteTypeName {
    /** 1 is a text note, 2 a checklist. */
    public static String of(int type) {
        return type == 2 ? "CHECKLIST" : "TEXT";
    }
}
