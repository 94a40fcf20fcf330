package app.folder.ui

import android.content.ContentValues
import android.database.DatabaseUtils
import android.os.Looper
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.notes.data.FolderRepository
import com.dorlavan.notepadpic.R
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FolderFragmentTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private lateinit var activity: AppCompatActivity
    private lateinit var list: RecyclerView

    @Before fun open() {
        NotesDatabase.instance = null
        for ((id, name) in listOf(5L to "Work", 6L to "Home")) NotesDatabase.getWritableDb(ctx)
            .insert("folder", null, ContentValues().apply { put("_id", id); put("name", name); put("sort_num", id - 4) })
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()!!
        ViewModelProvider(activity, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>) = FolderViewModel(FolderRepository(ctx)) as T
        })[FolderViewModel::class.java].load(true)
        val fragment = FolderFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_view)!!
        waitFor { list.adapter!!.itemCount == 4 }
    }

    private fun waitFor(done: () -> Boolean) {
        repeat(200) { shadowOf(Looper.getMainLooper()).idle(); list.measure(0, 0); list.layout(0, 0, 480, 800); if (done()) return; Thread.sleep(10) }
        throw AssertionError("timed out")
    }

    private fun count(where: String) =
        DatabaseUtils.longForQuery(NotesDatabase.getReadableDb(ctx), "SELECT count(*) FROM folder WHERE $where", null)
    private fun row(i: Int) = (list.findViewHolderForAdapterPosition(i) as EditViewHolder).binding
    private fun names() = (0 until 3).map { row(it).editName.text.toString() }
    private fun applyVisible() = shadowOf(activity).optionsMenu.findItem(R.id.apply).isVisible
    private fun apply() = shadowOf(activity).clickMenuItem(R.id.apply)
    private fun applyShown() { activity.invalidateOptionsMenu(); waitFor { applyVisible() } }

    @Test fun editsReorderDeleteAddAndRenameRowsEachShowingApply() {
        assertEquals(listOf("All", "Work", "Home"), names())
        activity.invalidateOptionsMenu(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!applyVisible())
        // drag: the handle starts the drag, the touch helper's move swaps the rows
        row(2).buttonDrag.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        val holders = list.findViewHolderForAdapterPosition(2)!! to list.findViewHolderForAdapterPosition(1)!!
        app.ui.sort.DragCallback((list.adapter as androidx.recyclerview.widget.ConcatAdapter).adapters[0] as NoteListAdapter)
            .onMove(list, holders.first, holders.second)
        waitFor { names() == listOf("All", "Home", "Work") }
        applyShown()

        row(1).buttonDelete.performClick()
        waitFor { list.adapter!!.itemCount == 3 }
        // the add row appends an empty folder and focuses it
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { list.adapter!!.itemCount == 4 && row(2).editName.hasFocus() }
        row(2).editName.setText("Ideas" as CharSequence)
        applyShown()
    }

    @Test fun applySavesTheListAndRepublishesIt() {
        row(1).editName.setText("Job" as CharSequence)
        row(2).buttonDelete.performClick()
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        waitFor { list.adapter!!.itemCount == 4 }
        row(2).editName.setText("Ideas" as CharSequence)
        assertTrue(apply())
        val imm = activity.getSystemService(InputMethodManager::class.java)
        assertTrue(!shadowOf(imm).isSoftInputVisible)
        waitFor { row(2).editName.text.toString() == "Ideas" && !applyVisible() }

        assertEquals(1L, count("name = 'Job' AND sort_num = 1 AND time_deleted IS NULL"))
        assertEquals(1L, count("name = 'Home' AND time_deleted IS NOT NULL"))
        assertEquals(1L, count("name = 'Ideas' AND sort_num = 2 AND _id >= 0 AND time_deleted IS NULL"))
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(ctx).getInt("my_pref_sort_num_all", -1))
    }

    @Test fun duplicateNameIsRefusedWithAToast() {
        row(2).editName.setText("Work" as CharSequence)
        assertTrue(apply())
        assertEquals(ctx.getString(R.string.folder_names_not_unique), ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2L, count("time_deleted IS NULL AND name IN ('Work', 'Home')"))
    }
}
