/*
 * Manages an SQLite database of notes, folders and one stored security code through a single
 * lazily created, process-wide helper. The static getters create that helper on first call and
 * hand out readable or writable handles. The other static methods use those handles to read or
 * replace the security code and to stamp and update note and folder rows. A non-empty code that
 * has been read is cached in a static field.
 */
package notes.storage;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.notes.data.Folder;
import app.notes.data.Note;

import java.util.Calendar;
import java.util.List;

public class NotesDatabase extends SQLiteOpenHelper {
    public static NotesDatabase instance;
    /**
     * Empty means not loaded yet; loadSecurityCode skips the query only when this is non-empty, so
     * an empty stored code is queried again on every call.
     */
    public static String cachedSecurityCode = "";

    public NotesDatabase(Context context, String dbName) {
        // Schema version 2; a database still at version 1 is brought forward by onUpgrade.
        super(context, dbName, null, 2);
    }

    public NotesDatabase(Context context) {
        this(context, "notepadpic.db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE note (_id integer primary key, type text, title text, " +
                "description text, bg_color text, is_trash integer default 0, " +
                "is_lock integer, id_folder integer, " +
                "time_modified integer, time_deleted integer);");
        db.execSQL("CREATE TABLE folder (_id integer primary key, name text, " +
                "sort_num integer," +
                "time_modified integer, time_deleted integer);");
        db.execSQL("CREATE TABLE security (code text);");
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; the transaction makes the new column and the new
        // table apply together or not at all.
        if (oldVersion == 1 && newVersion == 2) {
            db.beginTransaction();
            try {
                db.execSQL("ALTER TABLE note ADD COLUMN is_lock integer;");
                db.execSQL("CREATE TABLE security (code text);");
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

    public static synchronized SQLiteDatabase getReadableDb(Context context) {
        // Using the application context keeps the singleton from holding an activity, and
        // synchronization stops two threads from creating separate helpers.
        if (instance == null)
            instance = new NotesDatabase(context.getApplicationContext());

        return instance.getReadableDatabase();
    }

    public static synchronized SQLiteDatabase getWritableDb(Context context) {
        if (instance == null)
            instance = new NotesDatabase(context.getApplicationContext());

        return instance.getWritableDatabase();
    }

    public static void loadSecurityCode(Context context) {
        if (!cachedSecurityCode.isEmpty())
            return;

        SQLiteDatabase db = NotesDatabase.getReadableDb(context);
        cachedSecurityCode = readSecurityCode(db);
    }

    @SuppressLint("Range") public static String readSecurityCode(SQLiteDatabase db) {
        // Only the first row is read; with no rows the method returns the initial empty code.
        Cursor c = db.query("security", null, null, null, null, null, null);
        String code = "";
        if (c != null) {
            if (c.moveToNext())
                code = c.getString(c.getColumnIndex("code"));

            c.close();
        }

        return code;
    }

    public static void saveSecurityCode(SQLiteDatabase db, String code) {
        // Deleting every row first means the table holds only the new code afterwards, matching
        // readSecurityCode, which reads just the first row.
        db.delete("security", null, null);

        ContentValues values = new ContentValues();
        values.put("code", code);
        db.insert("security", null, values);
    }

    public static void updateNotes(Context context, ContentValues values, List<Note> notes) {
        // Every updated row gets the same modification time in milliseconds, written into the
        // caller's values object.
        values.put("time_modified", Calendar.getInstance().getTimeInMillis());

        SQLiteDatabase db = NotesDatabase.getWritableDb(context);

        int size = notes.size();

        StringBuilder builder = new StringBuilder();
        // Builds a comma-separated id list, so ids 3, 7 and 9 give _id IN (3, 7, 9); the list must
        // be non-empty, because get(0) throws otherwise.
        builder.append(notes.get(0).id);
        for (int i = 1; i < size; i++) {
            builder.append(", ");
            builder.append(notes.get(i).id);
        }

        db.update("note", values, "_id IN (" + builder + ")", null);
    }

    public static void updateFolder(Context context, ContentValues values, Folder folder) {
        values.put("time_modified", Calendar.getInstance().getTimeInMillis());
        SQLiteDatabase db = NotesDatabase.getWritableDb(context);
        db.update("folder", values, "_id = " + folder.getId(), null);
    }
}
