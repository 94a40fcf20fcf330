/*
 * Tests NotesDatabase under Robolectric. Notes go in as raw rows and come back through NoteLoader,
 * which takes a where clause, a search query and a sort column and is itself the list of results.
 * Folders are saved and reloaded through FolderRepository, the security code is saved and cached,
 * and a version-1 file is upgraded when it is first opened. Setup drops the singleton and the
 * cached code so each test starts without either.
 */
package notes.storage

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import app.folder.ui.updateFolders
import app.notes.data.Folder
import app.notes.data.FolderRepository
import app.notes.data.Note
import app.notes.data.NoteLoader
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NotesDatabaseTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Before fun reset() {
        NotesDatabase.instance = null
        NotesDatabase.cachedSecurityCode = ""
    }

    private fun insert(id: Long, title: String, text: String, modified: Long, folder: Long = 0) {
        NotesDatabase.getWritableDb(ctx).insert("note", null, ContentValues().apply {
            // is_lock true is what the loader reports as isPinned.
            put("_id", id); put("type", android.support.v4.media.NoteTypeName.of(2)); put("title", title)
            put("description", text); put("bg_color", -5978121); put("is_lock", true)
            put("id_folder", folder); put("time_modified", modified)
        })
    }

    private fun load(where: String?, query: String = "", sortBy: String? = null) =
        NoteLoader().apply { searchQuery = query; load(ctx, where, sortBy) }

    @Test fun noteSavedAndLoadedBack() {
        insert(7, "Shopping", "✗ milk", 1, folder = 42)
        val note = load("_id=7").single()
        assertEquals(listOf(7L, 2L, 42L), listOf(note.id, note.type.toLong(), note.folderId))
        assertEquals("Shopping" to "✗ milk", note.title to note.content)
        assertEquals(-5978121, note.color)
        assertTrue(note.isPinned)

        NotesDatabase.updateNotes(ctx, ContentValues().apply { put("is_trash", 1) }, listOf(note))
        assertTrue(load("is_trash = 0").isEmpty())
        // Setting time_deleted hides the note even from is_trash = 1, though its trash flag is
        // still 1.
        NotesDatabase.updateNotes(ctx, ContentValues().apply { put("time_deleted", 5) }, listOf(note))
        assertTrue(load("is_trash = 1").isEmpty())
    }

    @Test fun searchAndSortQuery() {
        insert(1, "b", "apple pie", 3)
        insert(2, "a", "pear", 2)
        insert(3, "c", "an apple", 1)
        // Ascending by time_modified: ids 1, 2 and 3 have 3, 2 and 1, so the order is 3, 2, 1.
        assertEquals(listOf(3L, 2L, 1L), load("is_trash = 0", sortBy = "time_modified").map { it.id })
        // "apple" matches the text of ids 1 and 3 but not "pear"; by title "b" comes before "c",
        // giving 1, 3. A null where clause adds no filter.
        assertEquals(listOf(1L, 3L), load(null, query = "apple", sortBy = "title").map { it.id })
    }

    @Test fun foldersSavedAndLoaded() = runBlocking {
        val repo = FolderRepository(ctx)
        val all = repo.loadFolders(true).single()
        assertTrue(all.isAll)
        // New folders carry id -1 and get real ids when saved; the order of the list, with All in
        // the middle, is the order that is stored.
        repo.updateFolders(listOf(Folder(-1, 0, "Work"), all, Folder(-1, 0, "Home")))
        assertEquals(listOf("Work", "All", "Home"), FolderRepository(ctx).loadFolders(true).map { it.name })

        val saved = FolderRepository(ctx)
        val (work, _, home) = saved.loadFolders(true)
        assertTrue(work.id >= 0 && home.id != work.id)
        // Leaving Work out of the list removes it, and the copy keeps Home's id so that it is
        // renamed, not added.
        saved.updateFolders(listOf(all, home.copy(name = "House")))
        assertEquals(listOf("All", "House"), FolderRepository(ctx).loadFolders(true).map { it.name })
    }

    @Test fun securityCodeSavedAndLoaded() {
        NotesDatabase.loadSecurityCode(ctx)
        assertEquals("", NotesDatabase.cachedSecurityCode)
        NotesDatabase.saveSecurityCode(NotesDatabase.getWritableDb(ctx), "first")
        // The second save replaces the first.
        NotesDatabase.saveSecurityCode(NotesDatabase.getWritableDb(ctx), "c2VjcmV0")
        NotesDatabase.loadSecurityCode(ctx)
        assertEquals("c2VjcmV0", NotesDatabase.cachedSecurityCode)
    }

    @Test fun upgradesFromVersion1() {
        val file = ctx.getDatabasePath("notepadpic.db").apply { parentFile!!.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE note (_id integer primary key, type text, title text, description text, " +
                "bg_color text, is_trash integer default 0, id_folder integer, time_modified integer, time_deleted integer);")
            db.execSQL("CREATE TABLE folder (_id integer primary key, name text, sort_num integer, " +
                "time_modified integer, time_deleted integer);")
            db.execSQL("INSERT INTO note (_id, title, description, bg_color) VALUES (9, 'old', 'kept', 0)")
            // Version 1 makes the next open run the upgrade, which must keep row 9.
            db.version = 1
        }
        assertEquals("kept", load(null).single().content)
        NotesDatabase.saveSecurityCode(NotesDatabase.getWritableDb(ctx), "x")
        assertEquals(2, NotesDatabase.getReadableDb(ctx).version)
    }
}
