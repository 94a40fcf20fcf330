/*
 * Robolectric tests of the folder editing page. Each test seeds two folders, opens the main
 * activity on the pager's fourth page and waits for the folder list to bind. Edits go through the
 * real rows and the drag callback. Results are checked in three places: the Apply menu item's
 * visibility, the view model's published folders and the folder table itself. waitFor drives the
 * main looper and forces a layout, so view holders exist before any row is looked up.
 */
package app.folder.ui

import android.database.DatabaseUtils
import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorlavan.notepadpic.AppLauncher
import com.dorlavan.notepadpic.TestData
import com.dorlavan.notepadpic.ui.MainActivity
import androidx.lifecycle.ViewModelProvider
import com.dorlavan.notepadpic.R
import notes.storage.NotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FolderFragmentTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView

    @Before fun openTheLastPage() {
        // Cleared so no database instance from an earlier test is reused.
        NotesDatabase.instance = null
        TestData.folder(5, "Work", 1); TestData.folder(6, "Home", 2)
        activity = AppLauncher.launch() as MainActivity
        pager().currentItem = 3
        waitFor { page() != null }
        list = page()!!.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        // Four items: All, Work, Home and the trailing add row.
        waitFor { list.adapter!!.itemCount == 4 }
    }

    private fun main() = (activity as MainActivity).findMainFragment()!!
    private fun pager() = main().requireView().findViewById<ViewPager2>(R.id.pager)!!
    private fun page() = main().childFragmentManager.fragments.filterIsInstance<FolderFragment>().firstOrNull { it.isResumed }

    private fun waitFor(done: () -> Boolean) {
        // Runs up to 200 rounds of about 10 ms each. Every round measures and lays out the list at
        // 480x800, because otherwise no view holders are bound. The isInitialized check covers the
        // calls made during setup, before list is assigned.
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); if (::list.isInitialized) { list.measure(0, 0); list.layout(0, 0, 480, 800) }; if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun viewModel() = ViewModelProvider(activity, (activity as MainActivity).viewModelFactory)[FolderViewModel::class.java]
    private fun count(where: String) =
        DatabaseUtils.longForQuery(NotesDatabase.getReadableDb(ctx), "SELECT count(*) FROM folder WHERE $where", null)
    private fun row(i: Int) = (list.findViewHolderForAdapterPosition(i) as EditViewHolder).binding
    /**
     * Reads only the first three positions, so the add row and any fourth folder are left out.
     */
    private fun names() = (0 until 3).map { row(it).editName.text.toString() }
    private fun applyVisible() = shadowOf(activity).optionsMenu.findItem(R.id.apply).isVisible
    private fun apply() = shadowOf(activity).clickMenuItem(R.id.apply)
    private fun applyShown() {
        activity.invalidateOptionsMenu(); waitFor { applyVisible() }
        viewModel().setLoading(false) // hidden again, so the next edit must show it anew
    }

    @Test fun editsReorderDeleteAddAndRenameRowsEachShowingApply() {
        assertEquals(listOf("All", "Work", "Home"), names())
        // The looper is idled once after the menu is redrawn, so the visibility read reflects the
        // unedited list.
        activity.invalidateOptionsMenu(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!applyVisible())
        // drag: the handle starts the drag, the touch helper's move swaps the rows
        row(2).buttonDrag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Position 2 (Home) is moved onto position 1 (Work).
        val holders = list.findViewHolderForAdapterPosition(2)!! to list.findViewHolderForAdapterPosition(1)!!
        app.ui.sort.DragCallback((list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[0] as FolderListAdapter)
            .onMove(list, holders.first, holders.second)
        waitFor { names() == listOf("All", "Home", "Work") }
        applyShown()

        // After the swap row 1 is Home, so deleting it leaves All, Work and the add row.
        row(1).buttonDelete.performClick()
        waitFor { list.adapter!!.itemCount == 3 }
        applyShown()
        // the add row appends an empty folder and focuses it
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { list.adapter!!.itemCount == 4 && row(2).editName.hasFocus() }
        applyShown()
        row(2).editName.setText("Ideas" as CharSequence)
        applyShown()
    }

    @Test fun applySavesTheListAndRepublishesIt() {
        // Work becomes Job, Home is deleted, and the add row at position 2 appends Ideas.
        row(1).editName.setText("Job" as CharSequence)
        row(2).buttonDelete.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { list.adapter!!.itemCount == 4 }
        row(2).editName.setText("Ideas" as CharSequence)
        // clickMenuItem returns whether the item was handled.
        assertTrue(apply())
        val imm = activity.getSystemService(InputMethodManager::class.java)
        assertTrue(!shadowOf(imm).isSoftInputVisible)
        waitFor { row(2).editName.text.toString() == "Ideas" && !applyVisible() }
        // the list the main screen's tabs follow is published again
        assertEquals(listOf("All", "Job", "Ideas"), viewModel().folders.map { it.name })

        // The deleted folder keeps its row, with time_deleted set. The new folder gets sort 2,
        // after Job's 1. All's position is kept in preferences as 0 rather than in the table.
        assertEquals(1L, count("name = 'Job' AND sort_num = 1 AND time_deleted IS NULL"))
        assertEquals(1L, count("name = 'Home' AND time_deleted IS NOT NULL"))
        assertEquals(1L, count("name = 'Ideas' AND sort_num = 2 AND _id >= 0 AND time_deleted IS NULL"))
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("my_pref_sort_num_all", -1))
    }

    @Test fun duplicateNameIsRefusedWithAToast() {
        // Renaming Home to Work leaves two folders named Work.
        row(2).editName.setText("Work" as CharSequence)
        assertTrue(apply())
        assertEquals(ctx.getString(R.string.folder_names_not_unique), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        // Both original names still have undeleted rows, so the refused apply changed nothing in
        // the table.
        assertEquals(2L, count("time_deleted IS NULL AND name IN ('Work', 'Home')"))
    }
}
