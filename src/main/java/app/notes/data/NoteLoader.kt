/*
 * Builds a WHERE clause from the deleted-row filter, the caller's clause and the search text, then
 * runs it on the note table and maps each row to a Note.
 */
package app.notes.data

import android.content.Context
import android.database.Cursor
import android.support.v4.media.NoteTypeName
import notes.storage.NotesDatabase

/**
 * The notes that one query of the note table returns, in its order. Notes deleted forever (with a
 * time_deleted stamp) are never loaded.
 */
class NoteLoader : ArrayList<Note>() {
    /** When not empty, only notes whose title or text contains it are loaded. */
    var searchQuery = ""

    /**
     * Replaces the list with the notes that match [whereClause], a WHERE clause such as
     * "is_trash = 0", ordered by the column [sortBy] (table order when null).
     */
    fun load(context: Context?, whereClause: String?, sortBy: String?) {
        // Cleared first, so a null context leaves the list empty.
        clear()
        val ctx = context ?: return
        val where = StringBuilder("time_deleted IS NULL")
        // The parentheses keep an OR in the caller's clause from escaping the leading AND.
        if (!whereClause.isNullOrEmpty()) where.append(" AND (").append(whereClause).append(')')
        val args = ArrayList<String>()
        if (searchQuery.isNotEmpty()) {
            where.append(" AND (title LIKE ? OR description LIKE ?)")
            // The text is bound as an argument, not spliced into the SQL. Example: "milk" binds
            // "%milk%" to both placeholders, matching it anywhere in title or description.
            args.add("%$searchQuery%")
            args.add("%$searchQuery%")
        }
        NotesDatabase.getReadableDb(ctx)
            .query("note", null, where.toString(), args.toTypedArray(), null, null, sortBy)
            .use { cursor -> while (cursor.moveToNext()) add(read(cursor)) }
    }

    private fun read(cursor: Cursor) = Note().apply {
        id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"))
        // Only the value NoteTypeName.of(2) gives type 2; any other value, null included, gives 1.
        type = if (cursor.getString(cursor.getColumnIndexOrThrow("type")) == NoteTypeName.of(2)) 2 else 1
        title = cursor.getString(cursor.getColumnIndexOrThrow("title")) ?: ""
        content = cursor.getString(cursor.getColumnIndexOrThrow("description")) ?: ""
        color = cursor.getInt(cursor.getColumnIndexOrThrow("bg_color"))
        isPinned = cursor.getInt(cursor.getColumnIndexOrThrow("is_lock")) == 1
        folderId = cursor.getLong(cursor.getColumnIndexOrThrow("id_folder"))
    }
}
