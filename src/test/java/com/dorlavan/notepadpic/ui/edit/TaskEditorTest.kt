/*
 * Tests the checklist editor inside EditActivity. open either passes a new checklist (a Note of
 * type 2) or inserts note 3 whose description holds one task per line, marked ✓ when done and ✗
 * when not. It then waits up to five seconds for the TaskFragment's adapter to hold one row per
 * line. The recycler shows a title row at position 0, then the tasks, then an add row, so holder
 * maps a task index to adapter position plus one. Saved checklists are read back as the joined
 * task lines.
 */
package com.dorlavan.notepadpic.ui.edit

import android.content.ContentValues
import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.editor.ListItemViewHolder
import app.editor.SwipeDeleteCallback
import app.notes.data.Note
import app.notes.data.NoteLoader
import app.notes.data.Task
import app.tasks.TaskFragment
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
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class TaskEditorTest {
    private val ctx = RuntimeEnvironment.getApplication()

    @Before fun reset() {
        NotesDatabase.instance = null
    }

    private fun open(text: String?): ActivityController<EditActivity> {
        val intent = Intent(ctx, EditActivity::class.java)
        if (text == null) intent.putExtra("EditActivity.note", Note().apply { type = 2 })
        else {
            NotesDatabase.getWritableDb(ctx).insert("note", null, ContentValues().apply {
                put("_id", 3); put("type", "CHECKLIST"); put("title", "Shop"); put("description", text)
                put("bg_color", -1); put("is_lock", 0); put("time_modified", 1)
            })
            intent.putExtra("EditActivity.note.id", 3L)
        }
        val c = Robolectric.buildActivity(EditActivity::class.java, intent).setup()
        // the tasks are parsed off the main thread
        val deadline = System.currentTimeMillis() + 5000
        // The expected count is the number of lines, or 1 for a new checklist holding one empty
        // task; after the deadline the loop stops and the test's own assertions fail.
        while (rows(c).isEmpty() || rows(c).size != (text?.split("\n")?.size ?: 1)) {
            shadowOf(Looper.getMainLooper()).idle()
            if (System.currentTimeMillis() > deadline) break
            Thread.sleep(10)
        }
        return c
    }

    private fun fragment(c: ActivityController<EditActivity>) =
        c.get().supportFragmentManager.findFragmentByTag("edit_tag") as TaskFragment

    private fun rows(c: ActivityController<EditActivity>) = fragment(c).itemsAdapter.items

    private fun list(c: ActivityController<EditActivity>): RecyclerView =
        c.get().findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            // Idling lets pending adapter updates land, and the manual layout makes the recycler
            // bind holders.
            shadowOf(Looper.getMainLooper()).idle(); measure(0, 0); layout(0, 0, 1000, 3000)
        }

    private fun holder(c: ActivityController<EditActivity>, row: Int) =
        list(c).findViewHolderForAdapterPosition(row + 1) as ListItemViewHolder

    private fun saved() = NoteLoader().apply { load(ctx, "is_trash = 0", null) }.map { it.content }

    @Test fun linesLoadAsTitleTasksAndAddRow() {
        val c = open("✓ milk\n✗ eggs")
        assertEquals(listOf(Task("milk", true), Task("eggs", false)), rows(c))
        // Four items: the title row, two tasks and the add row.
        assertEquals(4, list(c).adapter!!.itemCount)
    }

    @Test fun addRowAndDoneInsertRows() {
        val c = open("✗ a\n✗ b")
        // Position 3 is the add row after two tasks; clicking it appends an empty task.
        list(c).findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        assertEquals(listOf("a", "b", ""), rows(c).map { it.name })
        // Done on the first task inserts an empty task right after it, not at the end.
        holder(c, 0).getEditText().onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("a", "", "b", ""), rows(c).map { it.name })
    }

    @Test fun typedNamesAndTicksAreSaved() {
        val c = open("✗ a")
        // The typed name and the ticked button both reach the saved line "✓ apples" on pause.
        holder(c, 0).getEditText().setText("apples" as CharSequence)
        holder(c, 0).binding.button.performClick()
        c.pause()
        assertEquals(listOf("✓ apples"), saved())
    }

    @Test fun dragBehindTitleRowAndSwipeOnLastRow() {
        val c = open("✗ a\n✗ b\n✗ c")
        val callback = SwipeDeleteCallback(fragment(c).itemsAdapter)
        // Holders 0 and 1 sit at adapter positions 1 and 2, so the move swaps tasks a and b;
        // swiping holder 2, task c, removes it.
        callback.onMove(list(c), holder(c, 0), holder(c, 1))
        assertEquals(listOf("b", "a", "c"), rows(c).map { it.name })
        callback.onSwiped(holder(c, 2), ItemTouchHelper.START)
        assertEquals(listOf("b", "a"), rows(c).map { it.name })
        c.pause()
        assertEquals(listOf("✗ b\n✗ a"), saved())
    }

    @Test fun untouchedNewChecklistIsNotSaved() {
        val c = open(null)
        // A new checklist starts with one empty task and is not saved if left untouched.
        assertEquals(listOf(Task("")), rows(c))
        c.pause()
        assertTrue(saved().isEmpty())
    }
}
