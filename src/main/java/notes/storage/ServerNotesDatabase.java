/*
 * A second notes database kept in its own file, with the same note, folder and security tables
 * plus a sync_device table that stores each device's last sync time.
 */
package notes.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ServerNotesDatabase extends NotesDatabase {
    public ServerNotesDatabase(Context context) {
        super(context, "notepadpic_server.db");
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        db.execSQL("CREATE TABLE sync_device (device_id text primary key, last_sync_time integer);");
    }

    public ServerNotesDatabase(Context context, String dbName) {
        super(context, dbName);
    }
}
