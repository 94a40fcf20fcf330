/*
 * Test helpers for the notepad app. AppLauncher starts the app's content providers and launcher
 * activity, then runs the main looper. TestData writes note and folder rows and reads query
 * results directly through NotesDatabase. Tests call launch first, then use waitFor or idle to let
 * posted work finish.
 */
package com.dorlavan.notepadpic

import android.app.Activity
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Starts the app as Android does: Robolectric has made the Application named in the manifest;
 * here the manifest's content providers start, then the launcher activity.
 */
object AppLauncher {
    @Suppress("UNCHECKED_CAST")
    fun launch(): Activity {
        val app = RuntimeEnvironment.getApplication()
        // providers is null when the manifest declares none; each one is created from its class
        // name under its declared authority.
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            Robolectric.setupContentProvider(Class.forName(it.name) as Class<ContentProvider>, it.authority)
        }
        // Fails with a NullPointerException if the package has no launcher activity.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // Runs the work the activity posted while starting, so the returned activity shows its
        // first screen.
        idle()
        return activity
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds (work on other threads posts back to it), 5 s at most. */
    fun waitFor(done: () -> Boolean): Boolean {
        // 250 rounds with a 20 ms sleep give the 5 s. done is checked after each idle, so the call
        // returns true in the first round if the condition already holds.
        repeat(250) { idle(); if (done()) return true; Thread.sleep(20) }
        return false
    }
}

/** Rows written straight into the notes database, as the editors and the folder editor leave them. */
object TestData {
    /**
     * time_modified defaults to the id, so rows made with rising ids are also modified in that
     * order.
     */
    fun note(id: Long, title: String, folder: Long = 0, modified: Long = id) = android.content.ContentValues().apply {
        put("_id", id); put("type", "TEXT"); put("title", title); put("description", "text of $title")
        put("bg_color", 0); put("is_trash", 0); put("is_lock", 0); put("id_folder", folder); put("time_modified", modified)
    }.also { notes.storage.NotesDatabase.getWritableDb(RuntimeEnvironment.getApplication()).insert("note", null, it) }

    fun folder(id: Long, name: String, sortNum: Int) = android.content.ContentValues().apply {
        put("_id", id); put("name", name); put("sort_num", sortNum)
    }.also { notes.storage.NotesDatabase.getWritableDb(RuntimeEnvironment.getApplication()).insert("folder", null, it) }

    fun query(sql: String): List<String> = notes.storage.NotesDatabase.getReadableDb(RuntimeEnvironment.getApplication())
        .rawQuery(sql, null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
}
