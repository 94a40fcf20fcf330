/*
 * syncTable needs localDb and serverDb set first, since reading an unset lateinit property throws.
 * Each call merges one table, reading both sides fully into memory before writing.
 */
package app.sync

import android.content.ContentValues
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

/**
 * Two-way merge of the local database and the server copy. Rows meet by `_id`: a row on one
 * side only is copied to the other, and where both have it the later `time_modified` wins on
 * both sides. A `time_deleted` tombstone is kept by the merged row. Tombstones older than
 * [lastSyncTime], which every other device has seen by then, are removed from both.
 */
class SyncState {
    lateinit var localDb: SQLiteDatabase
    lateinit var serverDb: SQLiteDatabase
    var lastSyncTime: Long = 0

    fun syncTable(table: String) {
        val local = readRows(localDb, table)
        val server = readRows(serverDb, table)
        // Adding the key sets gives their union, so an id present on both sides is visited once.
        for (id in local.keys + server.keys) {
            val l = local[id]
            val s = server[id]
            when {
                l == null -> localDb.insert(table, null, s)
                s == null -> serverDb.insert(table, null, l)
                else -> {
                    // A missing time_modified counts as 0, and a tie keeps the local row. Example:
                    // local 100 and server 200 make the server row win.
                    val serverWins = (s.getAsLong("time_modified") ?: 0) > (l.getAsLong("time_modified") ?: 0)
                    val row = if (serverWins) s else l
                    // Example: the server row wins without a tombstone while the local row has 50,
                    // so 50 is kept.
                    val deleted = row.getAsLong("time_deleted") ?: (if (serverWins) l else s).getAsLong("time_deleted")
                    row.put("time_deleted", deleted)
                    localDb.replace(table, null, row)
                    serverDb.replace(table, null, row)
                }
            }
        }
        for (db in arrayOf(localDb, serverDb)) {
            // A NULL time_deleted never compares as less, so live rows survive this delete.
            db.delete(table, "time_deleted < ?", arrayOf(lastSyncTime.toString()))
        }
    }

    private fun readRows(db: SQLiteDatabase, table: String): Map<Long, ContentValues> {
        val rows = LinkedHashMap<Long, ContentValues>()
        db.query(table, null, null, null, null, null, null).use { cursor ->
            while (cursor.moveToNext()) {
                val row = ContentValues()
                DatabaseUtils.cursorRowToContentValues(cursor, row)
                rows[row.getAsLong("_id")] = row
            }
        }
        return rows
    }
}
