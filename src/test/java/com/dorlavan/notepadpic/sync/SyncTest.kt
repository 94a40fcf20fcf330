/*
 * Exercises Drive sync end to end against a local DriveServer that keeps its files in a temporary
 * folder. setUp gives WorkManager a synchronous executor, stores the server's root in the
 * drive_root_url preference, adds a Google account and sets a device id. host then builds an
 * activity holding the drawer's sync row and counts reloads from the sync_worker observer. Tests
 * tap the row, answer the sign-in screen and poll the main looper until the sync's outcome shows.
 */
package com.dorlavan.notepadpic.sync

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.text.format.DateUtils
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.sync.SyncStateObserver
import com.dorlavan.drive_lib.SyncInfoFragment
import com.google.android.gms.auth.api.signin.GoogleSignIn
import driveserver.DriveServer
import notes.storage.NotesDatabase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SyncTest {
    @get:Rule val tmp = TemporaryFolder()
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: DriveServer
    private lateinit var driveFolder: java.io.File
    private var reloads = 0

    @Before fun setUp() {
        NotesDatabase.instance = null // a static left from an earlier test's app
        // SynchronousExecutor runs each task on the thread that submits it, so queued work does
        // not wait on a background thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            ctx, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        driveFolder = tmp.newFolder()
        server = DriveServer(driveFolder)
        PreferenceManager.getDefaultSharedPreferences(ctx).edit()
            .putString("drive_root_url", server.rootUrl()).apply()
        // The accepted sign-in later reports this account's name.
        shadowOf(AccountManager.get(ctx)).addAccount(Account("ann@example.com", "com.google"))
        device("device-a")
        // the framework's clock (DateUtils.isToday) reads the wall clock that the app reads
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
    }

    @After fun tearDown() = server.stop()

    private fun device(id: String) {
        // The same id goes into both the Secure and the System table under the ANDROID_ID key, so
        // reads from either table get it.
        Settings.Secure.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, id)
        Settings.System.putString(ctx.contentResolver, Settings.Secure.ANDROID_ID, id)
    }

    /** The drawer's sync row, hooked up as MainActivity does. */
    private fun host(): Pair<AppCompatActivity, SyncLayout> {
        // The activity is only created at first. The sync helper's launcher is registered and the
        // content is set before the activity is started and resumed.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        val layout = SyncLayout(activity, null)
        layout.syncHelper.registerLauncher(activity)
        activity.setContentView(layout)
        // Observed with the activity as lifecycle owner; the observer's lambda adds one to reloads
        // each time it runs, and the tests await that count.
        WorkManager.getInstance(activity).getWorkInfosForUniqueWorkLiveData("sync_worker")
            .observe(activity, SyncStateObserver(layout) { reloads++ })
        controller.start().resume().visible()
        return activity to layout
    }

    /** Taps the row and answers the sign-in screen (with its account, or a cancel). */
    private fun tapAndSignIn(activity: Activity, layout: SyncLayout, accept: Boolean) {
        layout.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // An accepted sign-in hands back the started intent itself as the result data; a cancel
        // sends RESULT_CANCELED with no data.
        shadowOf(activity).receiveResult(started.intent,
            if (accept) Activity.RESULT_OK else Activity.RESULT_CANCELED, if (accept) started.intent else null)
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun await(done: () -> Boolean) {
        // 1000 rounds of 10 ms give about 10 s. On timeout the error lists the sync_worker work
        // infos.
        repeat(1000) { idle(); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out " + WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("sync_worker").get())
    }

    /**
     * Null when no snackbar text view is in the window.
     */
    private fun snackbar(activity: Activity) = activity.window.decorView
        .findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun addNote(id: Long, title: String) {
        NotesDatabase.getWritableDb(ctx).insert("note", null, ContentValues().apply {
            // Only the title and time_modified are set besides the id, and time_modified copies
            // the id.
            put("_id", id); put("title", title); put("time_modified", id)
        })
    }

    private fun titles(db: SQLiteDatabase) = db.rawQuery("SELECT title FROM note ORDER BY _id", null)
        .use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test fun signInStartsTheSyncAndAFailureIsShown() {
        val (activity, layout) = host()
        tapAndSignIn(activity, layout, accept = false)
        assertTrue(snackbar(activity)!!.contains("12501"))
        assertNull(GoogleSignIn.getLastSignedInAccount(ctx))

        tapAndSignIn(activity, layout, accept = true)
        assertEquals("ann@example.com", GoogleSignIn.getLastSignedInAccount(ctx)!!.account!!.name)
        assertTrue(WorkManager.getInstance(ctx).getWorkInfosForUniqueWork("sync_worker").get().isNotEmpty())
    }

    @Test fun syncUploadsDownloadsAndMergesAcrossDevices() {
        addNote(1, "from a")
        val (activity, layout) = host()
        tapAndSignIn(activity, layout, accept = true)
        await { reloads == 1 }
        assertEquals(android.view.View.GONE, layout.progressCircle.visibility)
        // Last sync: is 11 characters and Today is 5, so the first 16 characters are compared.
        assertEquals("Last sync: Today", (layout.getChildAt(1) as TextView).text.substring(0, 16))

        // a second device with its own note
        device("device-b")
        // Closing and clearing the static instance and deleting notepadpic.db leaves device-b with
        // an empty local database, which then holds only its own note.
        NotesDatabase.instance?.close(); NotesDatabase.instance = null
        ctx.deleteDatabase("notepadpic.db")
        addNote(2, "from b")
        layout.performClick()
        // The tap runs device-b's sync, and the second reload marks it done.
        await { reloads == 2 }

        assertEquals(listOf("from a", "from b"), titles(NotesDatabase.getReadableDb(ctx)))
        // The Drive folder holds exactly one file, the remote database. It must contain both notes
        // and one sync_device row per device.
        val remote = SQLiteDatabase.openDatabase(driveFolder.listFiles()!!.single().path, null, 0)
        assertEquals(listOf("from a", "from b"), titles(remote))
        assertEquals(2L, android.database.DatabaseUtils.queryNumEntries(remote, "sync_device"))
    }

    @Test fun errorsAndTheNoInternetCaseAreShown() {
        addNote(1, "a note")
        val (activity, layout) = host()
        // The server is stopped before sign-in, so the sync started by the accepted sign-in cannot
        // reach Drive.
        server.stop()
        tapAndSignIn(activity, layout, accept = true)
        await { snackbar(activity) != null }
        assertEquals("Sync failed: Google Drive could not be reached", snackbar(activity))

        // A null active network stands for no connection; the message is compared with the string
        // resource looked up by its numeric id.
        shadowOf(ctx.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        layout.performClick()
        idle()
        assertEquals(ctx.getString(2132017323), snackbar(activity))

        layout.setSyncTime(System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS)
        // Last sync: plus Yesterday is 11 + 9 = 20 characters.
        assertEquals("Last sync: Yesterday", (layout.getChildAt(1) as TextView).text.substring(0, 20))
    }

    @Test fun syncInfoShowsSignOutWhenSignedIn() {
        val client = drive.auth.GoogleSignInManager(ctx).signInClient
        // Passing the client's sign-in intent here leaves an account signed in before the fragment
        // opens, so the sign-out button starts out visible.
        GoogleSignIn.getSignedInAccountFromIntent(client.signInIntent)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, SyncInfoFragment()).commitNow()
        val view = activity.findViewById<android.view.View>(com.dorlavan.notepadpic.R.id.sign_out_button)!!
        assertTrue(activity.findViewById<TextView>(com.dorlavan.notepadpic.R.id.infoText)!!.text.contains("Notepad"))
        assertEquals(android.view.View.VISIBLE, view.visibility)
        view.performClick()
        idle()
        assertNull(GoogleSignIn.getLastSignedInAccount(ctx))
        assertEquals(android.view.View.GONE, view.visibility)
    }
}
