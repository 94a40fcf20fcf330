/*
 * Tests the home-screen widget under Robolectric, with a shadow AppWidgetManager that creates
 * widget ids and exposes their drawn views. Configuring builds WidgetConfigActivity with the
 * widget id extra, and it offers untrashed notes in a dialog list. Picking one stores the
 * widget-to-note link in preferences, draws its title and finishes with RESULT_OK, while having no
 * notes gives a toast and RESULT_CANCELED. The provider's onUpdate redraws from the database and
 * onDeleted clears the link. Setup closes and drops the NotesDatabase singleton so no connection
 * carries over between tests.
 */
package com.dorlavan.notepadpic.widget

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.notes.data.AppWidgetPrefEntity
import app.notes.data.SaveNoteIdAction
import androidx.datastore.preferences.core.edit
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.AppLauncher
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.TestData
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import notes.storage.NotesDatabase
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val widgets = shadowOf(AppWidgetManager.getInstance(ctx))

    @Before fun reset() {
        NotesDatabase.instance?.close()
        NotesDatabase.instance = null
    }

    private fun title(id: Int) = widgets.getViewFor(id).findViewById<TextView>(R.id.titleTextView)!!.text.toString()
    /**
     * Reads the first value of the widget's stored link; idNote is null when none is stored, which
     * the delete test waits for.
     */
    private fun link(id: Int) = runBlocking { App.dependencies.preferences.getIdNote(id).first().idNote }

    private fun configure(id: Int) = Robolectric.buildActivity(WidgetConfigActivity::class.java,
        Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup()

    @Test fun configureLinksThePickedNoteAndDrawsIt() {
        TestData.note(5, "Groceries")
        TestData.note(6, "Trashed")
        // Note 6 is trashed, so the picker must list only note 5.
        TestData.query("UPDATE note SET is_trash = 1 WHERE _id = 6")
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget)
        val config = configure(id)
        val pick = findList(ShadowDialog.getLatestDialog().window!!.decorView)
        assertEquals(1, pick.adapter!!.itemCount)
        pick.measure(0, 0); pick.layout(0, 0, 500, 500)
        // The click goes to item_card, not to the row's root view.
        pick.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<android.view.View>(R.id.item_card)!!.performClick()
        assertTrue(AppLauncher.waitFor { config.get().isFinishing })
        assertEquals(Activity.RESULT_OK, shadowOf(config.get()).resultCode)
        assertEquals(5L, link(id))
        assertEquals("Groceries", title(id))
    }

    /**
     * Searches depth first. A view that is neither a RecyclerView nor a ViewGroup throws on the
     * cast, and runCatching turns that branch into null. If nothing at the top level holds a list,
     * firstNotNullOf throws and the test fails.
     */
    private fun findList(v: android.view.View): RecyclerView =
        v as? RecyclerView ?: (0 until (v as android.view.ViewGroup).childCount).firstNotNullOf { i ->
            runCatching { findList(v.getChildAt(i)) }.getOrNull() }

    @Test fun configureWithoutNotesSaysSoAndCancels() {
        val config = configure(widgets.createWidget(WidgetProvider::class.java, R.layout.widget))
        assertEquals(ctx.getString(R.string.no_notes), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_CANCELED, shadowOf(config.get()).resultCode)
    }

    @Test fun updateRedrawsFromTheStoredNoteAndDeleteDropsTheLink() {
        TestData.note(7, "Old title")
        val id = widgets.createWidget(WidgetProvider::class.java, R.layout.widget)
        runBlocking { App.dependencies.preferences.dataStore.edit(SaveNoteIdAction(id, AppWidgetPrefEntity(7L))) }
        // The title is changed after linking, so the redraw must read it from the database.
        TestData.query("UPDATE note SET title = 'New title' WHERE _id = 7")
        WidgetProvider().onUpdate(ctx, AppWidgetManager.getInstance(ctx), intArrayOf(id))
        assertTrue(AppLauncher.waitFor { title(id) == "New title" })
        WidgetProvider().onDeleted(ctx, intArrayOf(id))
        assertTrue(AppLauncher.waitFor { link(id) == null })
    }
}
