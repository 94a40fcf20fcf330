/*
 * Subclasses supply database closing, sync reset and the step after a backup. The base registers
 * the backup result launcher and attaches handler objects, each created with this fragment, to the
 * backup and restore entries.
 */
package settings

import analytics.AnalyticsTracker
import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import android.content.Intent
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import app.ads2.PrefsHelper
import com.applovin.exoplayer2.a.z_2
import com.applovin.exoplayer2.h.l0_2
import com.dorlavan.notepadpic.R
import ui.MessageHelper

/**
 * The settings screen's base: it joins the backup and restore entries of xml/preferences to their
 * click handlers and copies the database into the document that the backup picker returns.
 */
abstract class BasePreferenceFragment : PreferenceFragmentCompat() {
    /**
     * Must be assigned before it is first read, or UninitializedPropertyAccessException is thrown.
     */
    lateinit var analytics: AnalyticsTracker

    /**
     * Registered while the fragment is being constructed, since registerForActivityResult must be
     * called before the fragment is created.
     */
    @JvmField
    val createBackupLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val target = result.data?.data
            // A cancelled picker, or one that returns no URI, does nothing: no message is shown
            // and onBackupFinished does not run.
            if (result.resultCode == Activity.RESULT_OK && target != null) {
                // The database file is turned into a file URI, so copyUri receives both its source
                // and its target as URIs.
                val db = Uri.fromFile(requireContext().getDatabasePath("notepadpic.db"))
                val done = PrefsHelper.copyUri(requireContext(), db, target)
                MessageHelper.show(
                    if (done) R.string.data_backup_success else R.string.data_backup_not_success,
                    requireContext()
                )
                // Runs after both successful and failed copies.
                onBackupFinished()
            }
        }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // findPreference returns null when the key is missing from the screen's XML, and the ?.
        // then leaves that entry without a click handler.
        findPreference<Preference>("pref_backup")?.onPreferenceClickListener = z_2(this, 11)
        findPreference<Preference>("pref_restore")?.onPreferenceClickListener = l0_2(this, 6)
    }

    /** Closes the database so that its file holds every write before it is copied. */
    fun prepareBackup() = closeDatabase()

    abstract fun resetSync()

    abstract fun closeDatabase()

    abstract fun onBackupFinished()
}
