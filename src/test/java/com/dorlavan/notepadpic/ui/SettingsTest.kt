/*
 * Checks the settings, backup and restore, about and permission screens of MainActivity. open
 * launches the app and reaches a destination through the drawer menu, falling back to the nav
 * controller when the drawer has no such item, then returns the fragment shown. Preference clicks,
 * list dialogs, document picker results and permission answers are fed back through Robolectric
 * shadows. Outcomes are read from default shared preferences, toasts, started intents and the
 * database file itself. Backup tests copy the real database file, so a note written before copying
 * ends up in the backup.
 */
package com.dorlavan.notepadpic.ui

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.TypedValue
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import app.notes.data.NoteLoader
import com.dorlavan.notepadpic.AppLauncher
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.security.LockActivity
import notes.storage.NotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * JUnit builds a new instance per test, so ctx and prefs are read once for each test.
     */
    private val ctx = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)
    private lateinit var main: MainActivity

    @Before fun reset() {
        // Dropping the singleton makes the next getWritableDb open the database again for this
        // test.
        NotesDatabase.instance = null
    }

    /** Starts the app and opens a destination as the drawer does (or the nav graph, for the permission screen). */
    private fun open(destination: Int): Fragment {
        main = AppLauncher.launch() as MainActivity
        val host = main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment
        // performIdentifierAction returns false when no drawer item handles the id; the permission
        // screen is then reached through the nav graph directly.
        if (!main.binding.navView.menu.performIdentifierAction(destination, 0)) host.navController.navigate(destination)
        AppLauncher.idle()
        // The nav host child manager's primary navigation fragment is the fragment of the current
        // destination.
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun Fragment.click(key: String) {
        (this as PreferenceFragmentCompat).findPreference<Preference>(key)!!.performClick()
        AppLauncher.idle()
    }

    private fun pickInDialog(position: Int) {
        // The latest shown dialog is taken to be the list opened by the preference just clicked;
        // the item is picked by position.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, position, 0)
        AppLauncher.idle()
    }

    private fun nextStarted() = shadowOf(main).nextStartedActivity

    @Test fun settingsSetLockSyncResetAndNightMode() {
        val settings = open(R.id.nav_settings)
        settings.click("pref_set_lock")
        val lock = nextStarted()
        assertEquals(LockActivity::class.java.name, lock.component!!.className)
        assertEquals(LockActivity.ModeWork.NEW, lock.getSerializableExtra("lock_mode_work"))

        // last_sync_time is set to 5 first so the reset to 0 by the dialog's first item is
        // visible.
        prefs.edit().putLong("last_sync_time", 5).apply()
        settings.click("pref_show_sync_info")
        pickInDialog(0)
        assertEquals(0L, prefs.getLong("last_sync_time", -1))

        // Toggling night mode saves the flag, finishes the activity and starts MainActivity again
        // to apply it.
        settings.click("pref_theme_night")
        assertTrue(prefs.getBoolean("pref_theme_night", false))
        assertTrue(main.isFinishing)
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test fun chosenThemeIsSavedAndAppliedOnRestart() {
        open(R.id.nav_settings).click("pref_theme_name")
        pickInDialog(2)
        assertEquals("AppTheme.Green", prefs.getString("pref_theme_name", null))
        assertTrue(main.isFinishing)
        // Building an activity from the captured restart intent applies the saved theme; its
        // resolved colorPrimary is compared with a fixed colour value.
        val again = Robolectric.buildActivity(MainActivity::class.java, nextStarted()).setup().get()
        val color = TypedValue().also { again.theme.resolveAttribute(R.attr.colorPrimary, it, true) }
        assertEquals(0xFF2E7D32.toInt(), color.data)
    }

    @Test fun backupCopiesTheDatabaseIntoTheChosenFile() {
        // Opening the database creates its file, so there is something to copy and compare.
        NotesDatabase.getWritableDb(ctx)
        open(R.id.nav_settings).click("pref_backup")
        val create = nextStarted()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.action)
        // The suggested name must be "notepad_", then digits, dashes or underscores, then
        // ".backup".
        assertTrue(create.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("notepad_[-0-9_]+\\.backup")))
        val target = File(ctx.cacheDir, "out.backup")
        // Returning RESULT_OK with a file uri acts as the user choosing a location; the written
        // file must equal the database file byte for byte.
        shadowOf(main).receiveResult(create, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        assertTrue(target.readBytes().contentEquals(ctx.getDatabasePath("notepadpic.db").readBytes()))
        assertEquals(ctx.getString(R.string.data_backup_success), ShadowToast.getTextOfLatestToast())
    }

    /** Makes a backup file holding one note titled [title]. */
    private fun backupFile(name: String, title: String): File {
        // Inserts a single note, then closes and drops the singleton so the file on disk is
        // complete and closed before it is copied; copyTo overwrites an existing file.
        NotesDatabase.getWritableDb(ctx).insert("note", null, ContentValues().apply {
            put("_id", 1); put("title", title); put("is_trash", 0); put("time_modified", 1)
        })
        NotesDatabase.instance.close()
        NotesDatabase.instance = null
        return File(ctx.cacheDir, name).also { ctx.getDatabasePath("notepadpic.db").copyTo(it, true) }
    }

    private fun restore(file: File) {
        open(R.id.nav_settings).click("pref_restore")
        val screen = (main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!
        // The restore preference leads to a screen whose button starts the document picker; the
        // picked file is returned through receiveResult.
        screen.requireView().findViewById<Button>(R.id.btn_restore)!!.performClick()
        val pick = nextStarted()
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        AppLauncher.idle()
    }

    /**
     * Loads with no selection, so trashed notes are included.
     */
    private fun titles() = NoteLoader().apply { load(ctx, null, null) }.map { it.title }

    @Test fun restoreReplacesTheNotes() {
        val file = backupFile("notepad_2024.backup", "from backup")
        // Emptying the table after the copy shows that the restored title can only come from the
        // file.
        NotesDatabase.getWritableDb(ctx).delete("note", null, null)
        restore(file)
        assertEquals(ctx.getString(R.string.data_restore_success), ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("from backup"), titles())
    }

    @Test fun restoreRefusesAFileNotNamedLikeABackup() {
        val file = backupFile("other.db", "from backup")
        NotesDatabase.getWritableDb(ctx).delete("note", null, null)
        restore(file)
        // A name without the "notepad_" prefix is refused, the toast names that prefix and the
        // table stays empty.
        assertEquals(ctx.getString(R.string.data_restore_not_success, "'notepad_'"), ShadowToast.getTextOfLatestToast())
        assertTrue(titles().isEmpty())
    }

    @Test fun aboutOpensTermsLicencesStoreAndPrivacyPolicy() {
        val about = open(R.id.nav_about).requireView()
        // Each button tap is expected to start one activity; the data strings are collected in
        // order, and the info menu item adds the fifth.
        val urls = listOf(R.id.btn_terms, R.id.btn_about, R.id.btn_rate, R.id.btn_more_by_me).map {
            about.findViewById<Button>(it)!!.performClick()
            nextStarted().dataString
        }
        shadowOf(main).clickMenuItem(R.id.infoMenu)
        assertEquals(
            listOf(ctx.getString(R.string.terms_url), ctx.getString(R.string.oss_url),
                "https://play.google.com/store/apps/details?id=${ctx.packageName}", "https://play.google.com",
                ctx.getString(R.string.privacy_policy)),
            urls + nextStarted().dataString
        )
    }

    @Test fun permissionDenialShowsAMessage() {
        open(R.id.nav_permission).requireView().findViewById<Button>(R.id.btn_request)!!.performClick()
        val request = shadowOf(main).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), request.requestedPermissions.toList())
        // Denial is answered directly with the request code and permissions the shadow recorded,
        // as the system would deliver them.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(ctx.getString(R.string.permissions_error), ShadowToast.getTextOfLatestToast())
    }
}
