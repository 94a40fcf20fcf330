/*
 * Updates the sync layout from the first entry of a WorkManager work list. Its progress moves the
 * progress circle. Success records and shows the finish time, then calls onSyncFinished. Failure
 * passes the error text to the layout.
 */
package app.sync

import android.view.View
import androidx.preference.PreferenceManager
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.dorlavan.notepadpic.sync.SyncLayout

class SyncStateObserver(
    val syncLayout: SyncLayout,
    val onSyncFinished: () -> Unit
) : (List<WorkInfo>) -> Unit {

    override fun invoke(workInfo: List<WorkInfo>) {
        if (workInfo.isNotEmpty()) {
            val info = workInfo.firstOrNull()
            if (info != null) {
                // -1 marks an update without progress, which leaves the circle as it is.
                val progress = info.progress.getInt("progress", -1)
                if (progress != -1) {
                    syncLayout.progressCircle.setValue(progress)
                }
                when (info.state) {
                    WorkInfo.State.SUCCEEDED -> {
                        syncLayout.loadLastSyncTime()
                        syncLayout.progressCircle.visibility = View.GONE
                        val currentTimeMillis = System.currentTimeMillis()
                        val sharedPreferences =
                            PreferenceManager.getDefaultSharedPreferences(
                                syncLayout.context
                            )
                        sharedPreferences.edit()
                            .putLong("last_sync_time", currentTimeMillis)
                            .apply()
                        syncLayout.setSyncTime(currentTimeMillis)
                        onSyncFinished()
                        // pruneWork removes finished work records from WorkManager's store, so
                        // they stop showing up in later lists.
                        WorkManager.getInstance(syncLayout.context).pruneWork()
                    }

                    WorkInfo.State.FAILED -> {
                        // A missing error entry becomes the text "null", since toString on a null
                        // String? returns that.
                        syncLayout.onSyncError(info.outputData.getString("error").toString())
                    }

                    else -> {}
                }
            }
        }
    }
}
