/*
 * Launches the app with AppLauncher on a fresh database and checks that App.onCreate set up its
 * globals. It then renders the decor view into an ARGB_8888 bitmap, writes it as a PNG and walks
 * the view tree for visible texts.
 */
package com.dorlavan.notepadpic

import analytics.AnalyticsTracker
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import notes.storage.NotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start (README): launches the app as Android does, saves a picture of the main screen
 * as target/main-screen.png and prints the texts that the screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        // NotesDatabase.instance is static and may still hold an earlier test's database, so it is
        // closed and cleared before the launch.
        NotesDatabase.instance?.close()
        NotesDatabase.instance = null
        val activity = AppLauncher.launch()
        // App.onCreate made the container, loaded the config and set up the features
        assertEquals(activity.application, App.dependencies.context)
        assertTrue(App.lazyConfig.value is AnalyticsTracker)
        assertNotNull(App.components.adManager.banner)

        val root = activity.window.decorView
        // The bitmap takes the decor view's laid-out size, which setup during the launch gave it.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/main-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val texts = ArrayList<String>()
        fun collect(v: View) {
            // A view that is not VISIBLE is skipped together with its whole subtree; texts are
            // collected depth first in child order.
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i))
        }
        collect(root)
        println("Main screen (${file.absolutePath}):\n" + texts.joinToString("\n") { "  $it" })
        assertTrue(activity.getString(R.string.app_name) in texts)
    }
}
