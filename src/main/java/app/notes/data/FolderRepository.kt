/*
 * Loads folders for display: a synthetic all-notes folder whose position comes from shared
 * preferences, followed by every row of the folder table not marked deleted. The list is cached in
 * folders and reused unless forceLoad is true or the cache is empty; a full load returns the
 * folders sorted by sortNum.
 */
package app.notes.data

import android.content.Context
import android.provider.BaseColumns
import androidx.preference.PreferenceManager
import com.dorlavan.notepadpic.R
import notes.storage.NotesDatabase

class FolderRepository(internal val ctx: Context) {

    private class FolderComparator : Comparator<Folder> {
        /**
         * Orders folders by ascending sortNum.
         */
        override fun compare(o1: Folder, o2: Folder): Int = compareValues(o1.sortNum, o2.sortNum)
    }

    internal val folders = ArrayList<Folder>()
    internal val sharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(ctx)
    }

    fun loadFolders(forceLoad: Boolean): List<Folder> {
        if (!forceLoad && folders.isNotEmpty()) {
            // Returns a copy, so callers cannot change the cache.
            return folders.toList()
        }

        folders.clear()

        val allName = ctx.getString(R.string.all)
        // Falls back to position 0 when none has been stored.
        val allSortNum = sharedPreferences.getInt("my_pref_sort_num_all", 0)

        folders.add(
            Folder(
                id = 0,
                sortNum = allSortNum,
                name = allName,
                isAll = true
            )
        )

        // Rows whose time_deleted is set are excluded.
        val where = "time_deleted is null"
        val folderList = ArrayList<Folder>()
        val cursor = NotesDatabase.getReadableDb(ctx)
            .query(
                "folder",
                null,
                where,
                null,
                null,
                null,
                "sort_num"
            )
        // A null cursor skips both the loop and the close.
        while (cursor?.moveToNext() == true) {
            val id = cursor.getLong(cursor.getColumnIndex(BaseColumns._ID))
            val name = cursor.getString(cursor.getColumnIndex("name"))
            val sortNum = cursor.getInt(cursor.getColumnIndex("sort_num"))
            folderList.add(
                Folder(
                    id = id,
                    sortNum = sortNum,
                    name = name
                )
            )
        }
        cursor?.close()

        folders.addAll(folderList)

        // sortedWith is stable, so ties keep their insertion order: the all folder first, then
        // rows in query order. Example: all at 3 with folders at 1 and 5 gives 1, all, 5.
        return folders.sortedWith(FolderComparator())
    }
}
