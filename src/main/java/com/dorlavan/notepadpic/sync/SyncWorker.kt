/*
 * Fills in the hooks of the SyncDbDriveWorker base class so this device's notes and folders are
 * merged with a database copy. prepareSync stamps this device's row in sync_device with the
 * current time. The three name getters tell the base worker which local, remote and backup files
 * to use. finishSync opens the local and server databases together, takes a cut-off time from the
 * other devices' stamps, merges the note and folder tables and reconciles the security code.
 */
package com.dorlavan.notepadpic.sync

import android.content.ContentValues
import android.content.Context
import androidx.work.WorkerParameters
import com.dorlavan.drive_lib.SyncDbDriveWorker
import java.util.Calendar
import notes.storage.NotesDatabase
import notes.storage.ServerNotesDatabase
import app.sync.SyncState

class SyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : SyncDbDriveWorker(context, workerParams) {

    private val notepadDbName = "notepadpic.db"

    private val localDbName = "notepadpic_local.db"

    private val serverDbName = "notepadpic_server.db"

    override fun prepareSync() {
        val serverNotesDatabase = ServerNotesDatabase(applicationContext)
        val db = serverNotesDatabase.writableDatabase

        val deviceId = android.provider.Settings.System.getString(
            applicationContext.contentResolver,
            android.provider.Settings.Secure.ANDROID_ID
        )
        val contentValues = ContentValues().apply {
            put("device_id", deviceId)
            put("last_sync_time", Calendar.getInstance().timeInMillis)
        }
        // This is an upsert done by hand: the row for this device is updated first, and a new row
        // is inserted only when update reports 0 matched rows, so each device keeps a single row.
        val update = db.update(
            "sync_device",
            contentValues,
            "device_id=?",
            arrayOf(contentValues["device_id"] as String)
        )
        if (update == 0) {
            db.insert("sync_device", null, contentValues)
        }
        serverNotesDatabase.close()
    }

    override fun getLocalDbName(): String = localDbName

    override fun getRemoteFileName(): String = notepadDbName

    override fun getBackupDbName(): String = serverDbName

    override fun finishSync() {
        SyncState().apply {
            val localDbName = localDbName
            val serverDbName = serverDbName
            val localDbHelper = NotesDatabase(applicationContext, localDbName)
            val serverDbHelper = ServerNotesDatabase(applicationContext, serverDbName)
            localDb = localDbHelper.writableDatabase
            serverDb = serverDbHelper.writableDatabase
            // The query looks only at the stamps of other devices, and MIN picks the oldest. When
            // no other device exists, MIN still returns one row with a NULL time, so lastSyncTime
            // stays at now. For example, stamps 1000 and 1500 give 1000.
            serverDb.rawQuery(
                "SELECT MIN(last_sync_time) as time FROM sync_device WHERE device_id != ?",
                arrayOf(
                    android.provider.Settings.System.getString(
                        applicationContext.contentResolver,
                        android.provider.Settings.Secure.ANDROID_ID
                    )
                )
            )?.let { cursor ->
                lastSyncTime = Calendar.getInstance().timeInMillis
                if (cursor.moveToNext() && !cursor.isNull(cursor.getColumnIndex("time"))) {
                    lastSyncTime = cursor.getLong(cursor.getColumnIndex("time"))
                }
                cursor.close()
            }
            syncTable("note")
            syncTable("folder")
            val localSecurityCode: String = NotesDatabase.readSecurityCode(localDb)
            val serverSecurityCode = NotesDatabase.readSecurityCode(serverDb)
            // Nothing happens when both codes are empty. An empty local code takes the server's
            // code, and otherwise the local code is written to the server, so the local code wins
            // when both are set and differ.
            if (localSecurityCode.isNotEmpty() || serverSecurityCode.isNotEmpty()) {
                if (localSecurityCode.isEmpty()) {
                    NotesDatabase.saveSecurityCode(localDb, serverSecurityCode)
                } else {
                    NotesDatabase.saveSecurityCode(serverDb, localSecurityCode)
                }
            }
            // The helpers are closed only after every read and write above, because localDb and
            // serverDb were opened from them.
            localDbHelper.close()
            serverDbHelper.close()
            NotesDatabase.getReadableDb(applicationContext).close()
        }
    }
}
