/*
 * Restore screen for the notes database. Its button opens the system picker for any openable file,
 * and the result goes to the callback registered at construction. beginImport shows the progress
 * view and closes and drops the shared NotesDatabase instance. resetProgress hides the progress
 * view, and finishImport asks the folder view model to load again.
 */
package backup

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import app.folder.ui.FolderViewModel
import com.applovin.exoplayer2.h.l0_2
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.FrBackupBinding
import notes.storage.NotesDatabase

/**
 * The restore screen: its button picks a backup file, and l0_2 copies it over the database.
 */
class BackupFragment : Fragment(R.layout.fr_backup) {
    lateinit var analytics: AnalyticsTracker
    private val viewModel by activityViewModels<FolderViewModel>()
    // l0_2 restores for every kind but 10
    @Suppress("UNCHECKED_CAST")
    private val pickBackup = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), l0_2(this, 0) as ActivityResultCallback<ActivityResult>
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // App.lazyConfig.value is cast to AnalyticsTracker, so a value of another type throws
        // here.
        analytics = App.lazyConfig.value as AnalyticsTracker
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FrBackupBinding.bind(view).btnRestore.setOnClickListener {
            pickBackup.launch(Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"))
        }
    }

    /**
     * Binds the view anew on each call; requireView throws once the view is gone.
     */
    private fun progress(): View = FrBackupBinding.bind(requireView()).progress

    /** The database file is replaced next, so no connection may stay open on it. */
    fun beginImport() {
        progress().visibility = View.VISIBLE
        synchronized(NotesDatabase::class.java) {
            NotesDatabase.instance?.close()
            NotesDatabase.instance = null
        }
    }

    fun resetProgress() {
        progress().visibility = View.GONE
    }

    /** The restored file is read from the next open on: the folders and notes load again. */
    fun finishImport() {
        viewModel.load(true)
    }

    companion object {
        const val REQUEST_CODE = 7
    }
}
