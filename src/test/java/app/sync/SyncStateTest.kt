/*
 * Checks that syncing one table between a local and a server notes database settles each row from
 * its timestamps and deletion marks, in both directions.
 */
package app.sync

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import notes.storage.NotesDatabase
import notes.storage.ServerNotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncStateTest {
    private fun SQLiteDatabase.note(id: Long, title: String, modified: Long, deleted: Long? = null) =
        insert("note", null, ContentValues().apply {
            put("_id", id); put("title", title); put("time_modified", modified); put("time_deleted", deleted)
        })

    /**
     * Each row becomes "id title time_deleted", and a null deletion time prints as null.
     */
    private fun SQLiteDatabase.rows() = rawQuery("SELECT _id, title, time_deleted FROM note ORDER BY _id", null)
        .use { c -> generateSequence { if (c.moveToNext()) "${c.getLong(0)} ${c.getString(1)} ${c.getString(2)}" else null }.toList() }

    @Test fun newerEditWinsTombstonesDeleteAndLocalOnlyRowsGoUp() {
        val ctx = RuntimeEnvironment.getApplication()
        val state = SyncState().apply {
            localDb = NotesDatabase(ctx, "l.db").writableDatabase
            serverDb = ServerNotesDatabase(ctx, "s.db").writableDatabase
            lastSyncTime = 100
        }
        // Row 1 is newer on the server (20 against 10). Row 2 was deleted on the server at 300.
        // Row 3 exists only locally. Row 4 was deleted on both sides at 50, before lastSyncTime
        // 100.
        with(state.localDb) { note(1, "old", 10); note(2, "kept here", 10); note(3, "local only", 10); note(4, "gone", 40, 50) }
        with(state.serverDb) { note(1, "newer remote", 20); note(2, "deleted remote", 300, 300); note(4, "gone", 40, 50) }
        state.syncTable("note")
        // Both databases must end identical, and row 4 is absent from both.
        val expected = listOf("1 newer remote null", "2 deleted remote 300", "3 local only null")
        assertEquals(expected, state.localDb.rows())
        assertEquals(expected, state.serverDb.rows())
    }
}
