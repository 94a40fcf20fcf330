package com.dorlavan.notepadpic.ui.home

import android.appwidget.AppWidgetManager
import android.content.DialogInterface
import androidx.datastore.preferences.core.edit
import app.notes.data.AppWidgetPrefEntity
import app.notes.data.SaveNoteIdAction
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.widget.WidgetProvider
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.menu.ActionMenuItemView
import androidx.recyclerview.widget.RecyclerView
import com.dorlavan.notepadpic.AppLauncher
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.TestData
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TrashScreenTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView

    @Before fun openTrashFromTheDrawer() {
        TestData.note(1, "Old", modified = 2); TestData.note(2, "Older", folder = 7, modified = 1); TestData.note(3, "Kept")
        notes.storage.NotesDatabase.getWritableDb(activityContext()).execSQL("UPDATE note SET is_trash = 1 WHERE _id < 3")
        activity = AppLauncher.launch() as AppCompatActivity
        activity.findViewById<NavigationView>(R.id.nav_view)!!.menu.performIdentifierAction(R.id.nav_trash, 0)
        assertTrue(AppLauncher.waitFor { trash() != null })
        list = trash()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
    }

    private fun activityContext() = org.robolectric.RuntimeEnvironment.getApplication()
    private fun trash() = activity.supportFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments
        ?.filterIsInstance<TrashFragment>()?.firstOrNull()?.takeIf { it.view != null }

    private fun titles(): List<String> {
        AppLauncher.idle(); list.measure(0, 0); list.layout(0, 0, 480, 800)
        return (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.item_title)!!.text.toString()
        }
    }

    private fun select(title: String) {
        val i = titles().indexOf(title)
        list.findViewHolderForAdapterPosition(i)!!.itemView.performLongClick()
        AppLauncher.idle()
    }

    private fun clickAction(id: Int) {
        fun find(v: View): ActionMenuItemView? = (v as? ActionMenuItemView)?.takeIf { it.itemData.itemId == id }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(activity.window.decorView)!!.performClick()
        AppLauncher.idle()
    }

    private fun confirm(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        AppLauncher.idle()
    }

    @Test fun listsTheTrashedNotesWithoutTheActionBarUntilLeft() {
        assertEquals(listOf("Old", "Older"), titles())
        assertFalse(activity.supportActionBar!!.isShowing)
        activity.onBackPressedDispatcher.onBackPressed()
        AppLauncher.idle()
        assertTrue(activity.supportActionBar!!.isShowing)
    }

    @Test fun restorePutsTheSelectedNoteBackIntoItsFolder() {
        select("Older")
        clickAction(R.id.remove)
        assertEquals(listOf("Old"), titles())
        assertEquals(listOf("0|7"), TestData.query("SELECT is_trash || '|' || id_folder FROM note WHERE _id = 2"))
    }

    @Test fun deleteForeverAsksThenStampsTheNoteAndRefreshesTheWidgets() {
        val widgets = shadowOf(AppWidgetManager.getInstance(activity))
        val widget = widgets.createWidget(WidgetProvider::class.java, R.layout.widget)
        runBlocking { App.dependencies.preferences.dataStore.edit(SaveNoteIdAction(widget, AppWidgetPrefEntity(1L))) }
        select("Old")
        clickAction(R.id.menu_list_delete)
        confirm(DialogInterface.BUTTON_POSITIVE)
        val deleted = activity.getString(com.dorlavan.core.R.string.deleted)
        assertTrue(AppLauncher.waitFor { widgets.getViewFor(widget).findViewById<TextView>(R.id.titleTextView)!!.text == deleted })
        assertEquals(listOf("Older"), titles())
        assertEquals(listOf("1"), TestData.query("SELECT count(*) FROM note WHERE _id = 1 AND time_deleted IS NOT NULL"))
        trash()!!.reloadNotes()
        assertEquals(listOf("Older"), titles())
    }

    @Test fun cancellingTheDialogKeepsTheNotes() {
        select("Old")
        clickAction(R.id.menu_list_delete)
        confirm(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(listOf("Old", "Older"), titles())
        assertEquals(listOf("0"), TestData.query("SELECT count(*) FROM note WHERE time_deleted IS NOT NULL"))
    }
}
