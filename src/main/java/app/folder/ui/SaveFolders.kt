/*
 * Saves an edited folder list in list order. The isAll entry stores only its index in preferences.
 * Every other folder takes its index as sortNum, then is inserted, updated, or skipped when
 * unchanged. Stored folders absent from the list are then stamped deleted, and finally the
 * repository's cached list becomes the given one. The cache must keep its old contents until the
 * end, since both passes compare against it.
 */
package app.folder.ui

import android.content.ContentValues
import app.notes.data.Folder
import app.notes.data.FolderRepository
import notes.storage.NotesDatabase
import java.util.Calendar
import java.util.UUID

internal suspend fun FolderRepository.updateFolders(folders: List<Folder>) {
    val context = ctx

    for (position in folders.indices) {
        val folder = folders[position]

        // The "all" entry is not stored as a folder; only its position is kept
        if (folder.isAll) {
            sharedPreferences.edit()
                .putInt("my_pref_sort_num_all", position)
                .apply()
            continue
        }

        // Set before the comparison below, so a folder that moved differs from its stored copy and
        // is rewritten.
        folder.sortNum = position

        // this.folders is the repository's cached list, while plain folders is the parameter.
        // Example: folder 7 renamed but left at index 2 differs by name and is written.
        val previous = this.folders.find { it.id == folder.id }
        if (previous != null && folder.name == previous.name && folder.sortNum == previous.sortNum) {
            continue
        }

        val contentValues = ContentValues().apply {
            put("name", folder.name)
            put("sort_num", folder.sortNum)
        }

        if (folder.id == -1L) {
            // -1 marks an unsaved folder; masking off the sign bit keeps the new id non-negative,
            // so it can never collide with -1.
            folder.id = UUID.randomUUID().mostSignificantBits and Long.MAX_VALUE
            // The same id goes into _id, so the stored row and the in-memory folder agree.
            contentValues.put("_id", folder.id)
            contentValues.put(
                "time_modified",
                Calendar.getInstance().timeInMillis
            )
            NotesDatabase.getWritableDb(context)
                .insert("folder", null, contentValues)
        } else {
            NotesDatabase.updateFolder(context, contentValues, folder)
        }
    }

    // Stored folders missing from the new list are soft-deleted by stamping time_deleted, and the
    // row stays in the table.
    val iterator = this.folders.iterator()
    while (iterator.hasNext()) {
        val existing = iterator.next()
        if (folders.none { it.id == existing.id }) {
            val contentValues = ContentValues().apply {
                put(
                    "time_deleted",
                    Calendar.getInstance().timeInMillis
                )
            }
            NotesDatabase.updateFolder(context, contentValues, existing)
            // Removing through the iterator, not the list, keeps the loop free of
            // ConcurrentModificationException.
            iterator.remove()
        }
    }

    // The cached list is replaced so it keeps the order and contents just saved.
    this.folders.apply {
        clear()
        addAll(folders)
    }
}
