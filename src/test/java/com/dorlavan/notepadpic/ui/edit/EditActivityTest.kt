/*
 * Drives EditActivity through Robolectric controllers, one per opened note. insert writes a note
 * row straight into the table. open builds the activity with an id extra, a fresh Note extra, or a
 * shared-text intent left as given. editor reaches the EditNoteFragment by its tag to get its
 * binding and note. Saving happens on pause, so tests pause or destroy the controller before
 * reading notes back with NoteLoader, limited to rows not in trash. Other tests drive menu items
 * by id and check toasts, started intents, dialogs, preferences and widget views.
 */
package com.dorlavan.notepadpic.ui.edit

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ContentValues
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.speech.RecognizerIntent
import android.text.style.URLSpan
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.datastore.preferences.core.edit
import androidx.fragment.app.DialogFragment
import androidx.preference.PreferenceManager
import app.color.ColorPickerDialog
import app.edit.FontHelper
import app.notes.data.AppWidgetPrefEntity
import app.notes.data.Note
import app.notes.data.NoteLoader
import app.notes.data.SaveNoteIdAction
import com.dorlavan.notepadpic.App
import com.dorlavan.notepadpic.widget.WidgetProvider
import kotlinx.coroutines.runBlocking
import app.ui.edit.EditNoteFragment
import com.dorlavan.notepadpic.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import notes.storage.NotesDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EditActivityTest {
    private val ctx = RuntimeEnvironment.getApplication()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(ctx)

    @Before fun reset() {
        NotesDatabase.instance = null
    }

    private fun insert(id: Long, title: String, text: String) =
        NotesDatabase.getWritableDb(ctx).insert("note", null, ContentValues().apply {
            // The type is stored as the text "TEXT", and bg_color starts at the picker's default
            // so a chosen colour is visible as a change.
            put("_id", id); put("type", "TEXT"); put("title", title); put("description", text)
            put("bg_color", ColorPickerDialog.DEFAULT_COLOR); put("is_lock", 0); put("time_modified", 1)
        })

    // as the list opens a note (by id) and the FAB a new one (a Note extra)
    private fun open(id: Long? = null, intent: Intent = Intent(ctx, EditActivity::class.java)) =
        Robolectric.buildActivity(EditActivity::class.java, intent.apply {
            // An id wins; otherwise a new Note is added unless the intent already carries shared
            // text, which the editor reads itself.
            if (id != null) putExtra("EditActivity.note.id", id)
            else if (!hasExtra(Intent.EXTRA_TEXT)) putExtra("EditActivity.note", Note())
        }).setup()

    private val ActivityController<EditActivity>.editor
        get() = get().supportFragmentManager.findFragmentByTag("edit_tag") as EditNoteFragment

    private fun notes() = NoteLoader().apply { load(ctx, "is_trash = 0", null) }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun opensByIdOrSharedTextAndGoesUp() {
        insert(5, "Title", "Body")
        val byId = open(5)
        assertEquals("Title", byId.editor.binding.editTitle.text.toString())
        assertEquals("Body", byId.editor.binding.editNote.text.toString())
        // The up button finishes the activity.
        shadowOf(byId.get()).clickMenuItem(android.R.id.home)
        assertTrue(byId.get().isFinishing)

        val shared = open(intent = Intent(Intent.ACTION_SEND).setClass(ctx, EditActivity::class.java)
            .putExtra(Intent.EXTRA_SUBJECT, "Subject").putExtra(Intent.EXTRA_TEXT, "Shared text"))
        assertEquals("Subject", shared.editor.binding.editTitle.text.toString())
        assertEquals("Shared text", shared.editor.binding.editNote.text.toString())
    }

    @Test fun savesOnPauseInsertThenUpdateAndReloadsLists() {
        var reload = 0
        // Counts writes of pref_force_reload_all, the key the editor changes to make lists reload;
        // any count above zero passes.
        val listener = android.content.SharedPreferences.OnSharedPreferenceChangeListener { _, key -> if (key == "pref_force_reload_all") reload++ }
        prefs.registerOnSharedPreferenceChangeListener(listener)
        val created = open()
        created.editor.binding.editTitle.setText("New")
        // Pausing a new note with a title inserts a row; the same flow then shows that a second
        // pause updates rather than inserts.
        created.pause().stop().destroy()
        val saved = notes().single()
        assertEquals("New", saved.title)
        assertTrue(reload > 0)

        // a home-screen widget showing the note is redrawn
        val widgets = AppWidgetManager.getInstance(ctx)
        val widget = shadowOf(widgets).createWidget(WidgetProvider::class.java, R.layout.widget)
        // Stores saved.id as the note of the created widget, so saving that note later must redraw
        // the widget.
        runBlocking { App.components.preferences.dataStore.edit(SaveNoteIdAction(widget, AppWidgetPrefEntity(saved.id))) }
        val edit = open(saved.id)
        edit.editor.binding.editNote.setText("More")
        edit.pause()
        // Pausing the reopened note updates the same row, so there is still one note, with the new
        // content.
        assertEquals(listOf(saved.id to "More"), notes().map { it.id to it.content })
        val content = { shadowOf(widgets).getViewFor(widget).findViewById<TextView>(R.id.contentTextView)!!.text.toString() }
        // The widget redraw is asynchronous; this polls up to 501 rounds of idling plus a 10 ms
        // sleep before asserting.
        for (i in 0..500) if (content() != "More") { idle(); Thread.sleep(10) }
        assertEquals("More", content())
    }

    @Test fun emptyNoteIsNotSaved() {
        open().pause()
        assertTrue(notes().isEmpty())
    }

    @Test fun linkTapOffersToOpenIt() {
        insert(6, "", "https://example.com")
        val c = open(6)
        val field = c.editor.binding.editNote
        // The editor is expected to turn the link text into exactly one URLSpan.
        assertEquals(1, field.text!!.getSpans(0, field.length(), URLSpan::class.java).size)
        // Just inside the padding is where the first character, and so the span, lies; an
        // ACTION_UP there is taken as a tap on the link.
        val x = field.totalPaddingLeft + 1f
        val y = field.totalPaddingTop + 1f
        field.movementMethod.onTouchEvent(field, field.text, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0))
        idle()
        // The tap shows a snackbar whose action starts ACTION_VIEW with the link as data.
        c.get().window.decorView.findViewById<View>(com.google.android.material.R.id.snackbar_action)!!.performClick()
        val started = shadowOf(c.get()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW to "https://example.com", started.action to started.dataString)
    }

    @Test fun colourIsShownSavedAndTakenByTheNextNote() {
        insert(7, "Coloured", "")
        val c = open(7)
        shadowOf(c.get()).clickMenuItem(R.id.color)
        idle()
        val dialog = c.get().supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val grid = findGrid(dialog.dialog!!.window!!.decorView)!!
        val colour = ColorPickerDialog.COLORS[3]
        // a swatch view recycled for another position shows that position's colour
        val recycled = grid.adapter.getView(4, grid.adapter.getView(3, null, grid), grid)
        assertEquals(ColorPickerDialog.COLORS[4], (recycled.background as GradientDrawable).color!!.defaultColor)
        // Choosing position 3 sets the note's colour and the scroll view background at once,
        // before any save.
        grid.performItemClick(grid.adapter.getView(3, null, grid), 3, 0)
        assertEquals(colour, c.editor.note.color)
        val shown = c.get().findViewById<View>(R.id.scrollView)!!.background as GradientDrawable
        assertEquals(colour, shown.color!!.defaultColor)
        c.pause()
        assertEquals(colour, notes().single().color)
        // A new note opened afterwards starts with the colour chosen last.
        assertEquals(colour, open().editor.note.color)
    }

    /**
     * Depth-first; returns null when the tree holds no GridView.
     */
    private fun findGrid(v: View): GridView? = v as? GridView
        ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findGrid(g.getChildAt(it)) } }

    @Test fun fontAndSizeApplyAndPersist() {
        val c = open()
        shadowOf(c.get()).clickMenuItem(R.id.font)
        idle()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        val sizeTabs = sheet.findViewById<TabLayout>(R.id.size_tabs)!!
        val fontTabs = sheet.findViewById<TabLayout>(R.id.typeface_tabs)!!
        // Selecting size tab 2 and font tab 1 applies at once: the test expects 15 sp, in pixels
        // 15 times scaledDensity, and the DejaVuSerif font.
        sizeTabs.getTabAt(2)!!.select()
        fontTabs.getTabAt(1)!!.select()
        val note = c.editor.binding.editNote
        assertEquals(15 * ctx.resources.displayMetrics.scaledDensity, note.textSize, 0.01f)
        assertEquals(FontHelper.loadFont(ctx, "DejaVuSerif.ttf"), note.typeface)
        // Both choices are read from preferences only after the sheet is dismissed and the looper
        // idled.
        sheet.dismiss()
        idle()
        assertEquals(15, prefs.getInt("pref_text_size", 0))
        assertEquals("DejaVuSerif.ttf", prefs.getString("pref_text_typeface", ""))
    }

    @Test fun shareStartsChooserOrRefusesOverSize() {
        insert(8, "T", "Hello")
        val c = open(8)
        shadowOf(c.get()).clickMenuItem(R.id.share)
        val chooser = shadowOf(c.get()).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text is the note content.
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Hello", sent.getStringExtra(Intent.EXTRA_TEXT))

        // 310,000 characters is over the share limit: a toast is shown and no activity starts.
        c.editor.binding.editNote.setText("x".repeat(310_000))
        shadowOf(c.get()).clickMenuItem(R.id.share)
        assertEquals(ctx.getString(R.string.local_share_too_large), ShadowToast.getTextOfLatestToast())
        assertEquals(null, shadowOf(c.get()).nextStartedActivity)
    }

    @Test fun discardClosesWithoutSaving() {
        insert(9, "Kept", "")
        val c = open(9)
        c.editor.binding.editTitle.setText("Changed")
        // Delete here discards: the activity finishes and the later pause must leave the stored
        // title unchanged.
        shadowOf(c.get()).clickMenuItem(R.id.action_delete)
        assertTrue(c.get().isFinishing)
        c.pause()
        assertEquals("Kept", notes().single().title)
    }

    @Test fun voiceResultIsInsertedAtTheCursor() {
        insert(10, "", "ab")
        val c = open(10)
        // With the cursor after "a", the recognised "hello" is inserted there capitalised, giving
        // "aHellob".
        c.editor.binding.editNote.setSelection(1)
        shadowOf(c.get()).clickMenuItem(R.id.mic)
        val request = shadowOf(c.get()).nextStartedActivityForResult
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.intent.action)
        shadowOf(c.get()).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, arrayListOf("hello")))
        assertEquals("aHellob", c.editor.binding.editNote.text.toString())
    }

    @Test fun overSizeTextRefusesSelectAllAndCopy() {
        val c = open()
        val field = c.editor.binding.editNote
        // 204,801 characters: select-all is reported handled (true) but shows the large-data toast
        // and selects nothing.
        field.setText("x".repeat(204_801))
        assertTrue(field.onTextContextMenuItem(android.R.id.selectAll))
        assertEquals(ctx.getString(R.string.m_large_data), ShadowToast.getTextOfLatestToast())
        assertFalse(field.hasSelection())
        // selected backwards: the selection starts after it ends
        field.setSelection(204_801, 0)
        assertTrue(field.onTextContextMenuItem(android.R.id.copy))
        // Copy is refused as well, so the clipboard never receives a clip.
        assertFalse(ctx.getSystemService(ClipboardManager::class.java)!!.hasPrimaryClip())
    }
}
