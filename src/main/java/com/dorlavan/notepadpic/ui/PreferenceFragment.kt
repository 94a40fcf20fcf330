/*
 * Shows the settings screen from R.xml.preferences and wires up its actions. The lock entry opens
 * LockActivity in NEW mode, and the sync info entry opens a dialog whose single item resets sync.
 * The fragment registers itself as a listener on the default SharedPreferences once its view
 * exists and unregisters when the view is destroyed, so prefs is only set between onViewCreated
 * and onDestroyView. A change to either theme key restarts the host activity. The sync and
 * database hooks act on the activity-scoped FolderViewModel and the shared NotesDatabase instance.
 */
package com.dorlavan.notepadpic.ui

import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import androidx.fragment.app.activityViewModels
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import analytics.AnalyticsTracker
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.security.LockActivity
import notes.storage.NotesDatabase
import helpers.StatusBarHelper
import settings.BasePreferenceFragment
import ads.util.AdUtils
import app.folder.ui.FolderViewModel

class PreferenceFragment : BasePreferenceFragment(), OnSharedPreferenceChangeListener {
    lateinit var prefs: SharedPreferences
    /**
     * Scoped to the host activity, so the reload in resetSync reaches the same FolderViewModel
     * instance that other fragments of that activity share.
     */
    private val viewModel by activityViewModels<FolderViewModel>()

    override fun resetSync() {
        viewModel.load(true)
        // Storing 0 as last_sync_time clears the recorded time of the last sync.
        PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
            putLong(
                "last_sync_time", 0
            )
        }
    }

    override fun closeDatabase() {
        // Close the shared database helper so it is reopened on next use
        synchronized(NotesDatabase::class.java) {
            // Locking on the class makes the null check, the close and the clearing one step, so
            // code that synchronizes on the same class never sees a closed instance still stored.
            val instance = NotesDatabase.instance
            if (instance != null) {
                instance.close()
                NotesDatabase.instance = null
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the lazy value is not an AnalyticsTracker.
        analytics = App.lazyConfig.value as AnalyticsTracker
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // The preferences are inflated before the base class setup runs, so the findPreference
        // lookups below find their entries; a key missing from the XML leaves that listener unset
        // because of the ?. call.
        setPreferencesFromResource(R.xml.preferences, rootKey)
        super.onCreatePreferences(savedInstanceState, rootKey)
        findPreference<Preference>("pref_set_lock")?.setOnPreferenceClickListener {
            startActivity(
                Intent(requireContext(), LockActivity::class.java)
                    .putExtra("lock_mode_work", LockActivity.ModeWork.NEW)
            )
            // Returning true marks the click as handled.
            true
        }
        findPreference<Preference>("pref_show_sync_info")?.setOnPreferenceClickListener {
            val items = arrayOf<CharSequence>(
                getString(R.string.action_reset_sync)
            )
            // Tapping the list always runs resetSync, because items holds one entry and the click
            // index is ignored.
            MaterialAlertDialogBuilder(requireContext()).setCancelable(true).setTitle("Sync Info")
                .setItems(items) { _, _ ->
                    resetSync()
                }.show()
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, which is where prefs is assigned.
        prefs.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onSharedPreferenceChanged(prefs: SharedPreferences, key: String?) {
        if (key == "pref_theme_name" || key == "pref_theme_night") {
            // Restart the activity so the new theme is applied
            AdUtils.applyNightMode(requireContext())
            requireActivity().finish()
            // Reuses the activity's own launch intent; setFlags replaces every flag it carried
            // with FLAG_ACTIVITY_CLEAR_TOP.
            val intent = requireActivity().intent.setFlags(FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(requireActivity()) { StatusBarHelper.setStatusBarStyle(this, false) }
        prefs = PreferenceManager.getDefaultSharedPreferences(view.context)
        prefs.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onBackupFinished() {}

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
