/*
 * Runs a database sync with Drive as a background coroutine job whose account arrives as JSON in
 * the work input. `doWork` delegates to `runSync`, which runs the Drive call on the IO dispatcher.
 * An IOException becomes a failure result carrying the error text, and both the local and backup
 * database files are deleted whatever the outcome. Subclasses supply the file names and the
 * prepare and finish hooks.
 */
package com.dorlavan.drive_lib

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import drive.auth.DriveAccount
import drive.auth.DriveServiceProvider
import com.google.common.util.concurrent.ListenableFuture
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException

abstract class SyncDbDriveWorker(context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {
    /**
     * Parsed during construction, so a missing "drive_account_extra" key throws before `doWork`
     * ever runs.
     */
    val driveSync =
        DriveServiceProvider(
            context,
            Gson().fromJson(
                inputData.getString("drive_account_extra")!!,
                DriveAccount::class.java
            )
        )

    abstract fun getLocalDbName(): String
    abstract fun getBackupDbName(): String
    abstract fun getRemoteFileName(): String

    abstract fun prepareSync()
    abstract fun finishSync()


    /**
     * `copyTo` does not overwrite by default, so the target is deleted first, and a missing source
     * file throws.
     */
    fun copyDatabase(fromDatabase: String, toDatabase: String) {
        applicationContext.getDatabasePath(toDatabase).delete()
        applicationContext.getDatabasePath(fromDatabase)
            .copyTo(applicationContext.getDatabasePath(toDatabase))
    }

   /**
    * Observers of the work's progress read the value under the "progress" key.
    */
   fun publishProgress(progress: Int): ListenableFuture<Void> {
       val data = Data.Builder().putInt("progress", progress).build()
      return setProgressAsync(data)
   }

    // runs the Drive synchronisation off the calling thread
    private suspend fun syncWithDrive() = withContext(Dispatchers.IO) {
        drive.auth.syncWithDrive(this@SyncDbDriveWorker)
    }

    /**
     * Only IOException is turned into a failure result, and any other exception propagates after
     * the finally block has run.
     */
    private suspend fun runSync(): Result {
        try {
            syncWithDrive()
           return Result.success()
        }catch (ex: IOException) {
            val data = Data.Builder().putString("error", ex.toString()).build()
            return Result.failure(data)
        } finally {
            // These deletions run on success, failure and any other exception alike.
            applicationContext.getDatabasePath(getLocalDbName()).delete()
            applicationContext.getDatabasePath(getBackupDbName()).delete()
        }
    }


    override suspend fun doWork() = runSync()
}
