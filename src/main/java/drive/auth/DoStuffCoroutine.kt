package drive.auth

import ads.util.AdUtils
import com.dorlavan.drive_lib.SyncDbDriveWorker
import com.vungle.warren.utility.e_2
import drivemodel.RemoteFile
import http.FileUploadContent

/**
 * Drive's backup is downloaded before finishSync, then replaced on Drive by the local copy.
 */
suspend fun doStuff(worker: SyncDbDriveWorker) {
    with(worker) {
        copyDatabase(remoteFileName, localDbName)
        publishProgress(10)
        val q = driveSync.findFileId(backupDbName)
        AdUtils.yieldAndResume()

        publishProgress(30)
        // Overwrite the local backup copy with the one stored on Drive
        q?.let {
            val path = applicationContext.getDatabasePath(backupDbName)
            path.delete()
            val fileOutputStream = path.outputStream()
            driveSync.service.FileRequests().GetRequest(q).downloadTo(fileOutputStream)
            fileOutputStream.flush()
            fileOutputStream.close()
        }

        AdUtils.yieldAndResume()
        publishProgress(40)
        finishSync()

        publishProgress(50)
        AdUtils.yieldAndResume()

        q?.let {
            // Deleting first leaves a single Drive file with this name after the upload.
            val file = driveSync.service.FileRequests().DeleteRequest(it).execute()
            file
        }

        val absoluteFile = applicationContext.getDatabasePath(backupDbName)
        val content = FileUploadContent(absoluteFile)

        val fileMetadata = RemoteFile().apply {
            setParentIds(e_2.i0("appDataFolder"))
            // Matches backupDbName when that contains no separator, so later lookups find it.
            setFileName(absoluteFile.name)
        }
        driveSync.service.FileRequests().CreateRequest(fileMetadata, content).execute()
        publishProgress(70)
        copyDatabase(localDbName, remoteFileName)
        prepareSync()
        publishProgress(80)
    }
}
