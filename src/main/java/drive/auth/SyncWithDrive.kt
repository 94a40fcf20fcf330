/*
 * Runs one Drive sync pass on the worker. It first copies between the remote and local database
 * names, then downloads any Drive backup over the local backup file and runs finishSync and
 * prepareSync. It then replaces the Drive backup in appDataFolder with the resulting file and
 * finally copies between the two names in the other order. Progress rises from 10 to 80 along the
 * way, with yieldCoroutine calls between the blocking steps.
 */
package drive.auth

import ads.util.AdUtils
import com.dorlavan.drive_lib.SyncDbDriveWorker
import com.google.api.client.http.FileContent
import com.google.api.services.drive.model.File

/**
 * Drive's backup is downloaded before finishSync, then replaced on Drive by the merged copy, which
 * holds this device's sync row.
 */
suspend fun syncWithDrive(worker: SyncDbDriveWorker) {
    with(worker) {
        copyDatabase(getRemoteFileName(), getLocalDbName())
        publishProgress(10)
        // A null id means Drive holds no backup yet; the download and the delete are then skipped,
        // and only the upload runs.
        val backupFileId = driveSync.findFileId(getBackupDbName())
        AdUtils.yieldCoroutine()

        publishProgress(30)
        // Overwrite the local backup copy with the one stored on Drive
        backupFileId?.let {
            val path = applicationContext.getDatabasePath(getBackupDbName())
            path.delete()
            // Closed even when the download fails partway.
            path.outputStream().use { fileOutputStream ->
                driveSync.service.files().get(backupFileId).executeMediaAndDownloadTo(fileOutputStream)
                fileOutputStream.flush()
            }
        }

        AdUtils.yieldCoroutine()
        publishProgress(40)
        // These run between download and upload, so the uploaded file is the backup as finishSync
        // and prepareSync leave it.
        finishSync()
        prepareSync()

        publishProgress(50)
        AdUtils.yieldCoroutine()

        backupFileId?.let {
            // Deleting first leaves a single Drive file with this name after the upload.
            driveSync.service.files().delete(it).execute()
        }

        val absoluteFile = applicationContext.getDatabasePath(getBackupDbName())
        // The media type passed is null, so no explicit content type is set for the upload.
        val content = FileContent(null, absoluteFile)

        val fileMetadata = File().apply {
            // appDataFolder is Drive's hidden per-app folder, which keeps the backup out of the
            // user's visible files.
            setParents(listOf("appDataFolder"))
            // Matches backupDbName when that contains no separator, so later lookups find it.
            setName(absoluteFile.name)
        }
        // A failing Drive call throws out of this function, which skips the final copy and the
        // remaining progress updates.
        driveSync.service.files().create(fileMetadata, content).execute()
        publishProgress(70)
        copyDatabase(getLocalDbName(), getRemoteFileName())
        publishProgress(80)
    }
}
