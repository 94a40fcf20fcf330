/*
 * Exercises the folder notes page inside the running MainActivity. start seeds folder 7 and three
 * notes with distinct modified times, only "apple" in folder 7. Tests launch the app and pick the
 * visible FolderNotesFragment from the main fragment's children. Helpers lay the recycler view out
 * by hand so view holders exist, and read the private actionMode through reflection.
 * Multi-selection is driven by long-pressing the first card and then choosing select-all. Results
 * are checked on the page's noteLoader and directly in the note table through TestData.query.
 */
package com.dorlavan.notepadpic.ui

import android.widget.GridView
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.color.ColorPickerDialog
import app.notes.list.BaseNoteListFragment
import app.notes.list.FolderNotesFragment
import com.dorlavan.notepadpic.AppLauncher
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.TestData
import com.dorlavan.notepadpic.ui.edit.EditActivity
import notes.storage.NotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The folder page (app.notes.list.FolderNotesFragment) in the running app. */
@RunWith(RobolectricTestRunner::class)
class NotesListTest {
    /**
     * Set by launch; page() or a test touching activity before launch would throw.
     */
    private lateinit var activity: MainActivity

    @Before fun start() {
        NotesDatabase.instance?.close()
        NotesDatabase.instance = null
        TestData.folder(7, "Work", 1)
        // Modified times 30, 10 and 20 fix the default order by time_modified as apple, cherry,
        // banana, so card 0 is apple (id 2) and card 1 is cherry (id 3).
        TestData.note(1, "banana", modified = 30)
        TestData.note(2, "apple", 7, modified = 10)
        TestData.note(3, "cherry", modified = 20)
    }

    private fun launch(): FolderNotesFragment {
        activity = AppLauncher.launch() as MainActivity
        return page()
    }

    /**
     * The pager can hold several FolderNotesFragment children; only the current page's fragment
     * has its menu visible, which is how the shown page is told apart.
     */
    private fun page() = activity.findMainFragment()!!.childFragmentManager.fragments
        .filterIsInstance<FolderNotesFragment>().first { it.isMenuVisible }

    private fun FolderNotesFragment.titles() = noteLoader.map { it.title }
    /**
     * Views are not laid out by themselves in this test, so measuring with zero specs and laying
     * out into 1000 by 2000 makes the recycler bind holders; without it
     * findViewHolderForAdapterPosition would return null.
     */
    private fun FolderNotesFragment.card(i: Int) = requireView().requireViewById<RecyclerView>(R.id.recycler_view)
        .apply { measure(0, 0); layout(0, 0, 1000, 2000) }.findViewHolderForAdapterPosition(i)!!.itemView

    /**
     * actionMode is a private field of the base list fragment; null means the page is not in
     * selection mode.
     */
    private fun FolderNotesFragment.mode() = BaseNoteListFragment::class.java.getDeclaredField("actionMode")
        .apply { isAccessible = true }.get(this) as ActionMode?

    private fun FolderNotesFragment.select(action: Int) {
        // The long-press starts the action mode so its menu exists for the next calls; select-all
        // comes first so the action applies to every note on the page.
        card(0).performLongClick()
        mode()!!.menu.performIdentifierAction(R.id.menu_list_select_all, 0)
        mode()!!.menu.performIdentifierAction(action, 0)
        AppLauncher.idle()
    }

    @Test
    fun tapOpensTheNoteOrTogglesItInSelection() {
        val page = launch()
        page.card(0).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(EditActivity::class.java.name, intent.component!!.className)
        // The list opens a note by its id extra; card 0 is apple, id 2.
        assertEquals(2L, intent.getLongExtra("EditActivity.note.id", 0))
        page.card(0).performLongClick()
        assertTrue(activity.binding.content.primaryFab.isOrWillBeHidden)
        // In selection mode a tap toggles the note instead of opening it, so no further activity
        // is started.
        page.card(1).performClick()
        assertEquals(listOf("apple", "cherry"), page.selectedNotes.map { it.title })
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun searchFiltersAsTheUserTypes() {
        val page = launch()
        val search = activity.requireViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.menu_list_search)
        search.expandActionView()
        (search.actionView as SearchView).setQuery("an", false)
        assertEquals(listOf("banana"), page.titles())
    }

    @Test
    fun sortFollowsTheSetting() {
        // time_modified by default
        assertEquals(listOf("apple", "cherry", "banana"), launch().titles())
        // The sort preference is changed to "title" and reloadNotes reads it again, giving
        // alphabetical order.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putString(activity.getString(R.string.key_pref_sort_notes_by), "title").apply()
        page().reloadNotes()
        assertEquals(listOf("apple", "banana", "cherry"), page().titles())
    }

    @Test
    fun trashOfSeveralNotesIsUndone() {
        val page = launch()
        page.select(R.id.menu_list_delete)
        // Delete sets is_trash to 1 rather than removing rows, on all three notes because
        // select-all came first.
        assertEquals(listOf("1", "1", "1"), TestData.query("SELECT is_trash FROM note"))
        assertTrue(page.titles().isEmpty())
        // The snackbar's action view is the undo; clicking it clears is_trash and brings the three
        // notes back to the page.
        val snackbar = page.requireView().rootView.findViewById<android.view.View>(com.google.android.material.R.id.snackbar_action)!!
        snackbar.performClick()
        assertEquals(listOf("0", "0", "0"), TestData.query("SELECT is_trash FROM note"))
        assertEquals(3, page.titles().size)
    }

    @Test
    fun colourIsSetForAllSelected() {
        val page = launch()
        page.select(R.id.color)
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<ColorPickerDialog>().single()
        val grid = findGrid(dialog.dialog!!.window!!.decorView)
        // Picking grid position 2 gives every selected note the same bg_color, checked as a single
        // distinct value that is not "0".
        grid.performItemClick(grid.adapter.getView(2, null, grid), 2, 0)
        AppLauncher.idle()
        assertEquals(1, TestData.query("SELECT DISTINCT bg_color FROM note").size)
        assertTrue(TestData.query("SELECT bg_color FROM note").first() != "0")
    }

    /**
     * Depth-first search; a leaf that is not a grid throws, runCatching turns that into null so
     * siblings are tried, and the whole search throws when no grid exists.
     */
    private fun findGrid(v: android.view.View): GridView = when (v) {
        is GridView -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOf { runCatching { findGrid(v.getChildAt(it)) }.getOrNull() }
        else -> error("no grid")
    }

    @Test
    fun moveSetsTheFolderOfTheSelection() {
        val page = launch()
        // Card 1 is cherry (id 3), the row the final query checks.
        page.card(1).performLongClick()
        val move = page.mode()!!.menu.findItem(R.id.move)
        assertTrue(move.isVisible)
        // The move submenu lists folders by title; choosing Work's item should set id_folder of
        // note 3 to 7.
        val work = (0 until move.subMenu!!.size()).map { move.subMenu!!.getItem(it) }.single { it.title == "Work" }
        page.mode()!!.menu.performIdentifierAction(work.itemId, 0)
        AppLauncher.idle()
        assertEquals(listOf("7"), TestData.query("SELECT id_folder FROM note WHERE _id = 3"))
    }
}
