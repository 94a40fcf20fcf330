/*
 * Tests the pattern lock: LockActivity in its NEW, CHECK and RESET modes, biometric unlock, and
 * the note editor asking for a pattern. Patterns are drawn as synthetic touch events on the
 * pattern pad, and results are read through Robolectric's shadows. NotesDatabase keeps the stored
 * code in a static cache. Each test clears that cache first, and some clear it again to show the
 * code really reached storage.
 */
package com.dorlavan.notepadpic.security

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.MotionEvent
import app.edit.NoteEditFragment
import app.notes.data.NoteLoader
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.ui.edit.EditActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LockActivityTest {
    private val ctx = RuntimeEnvironment.getApplication()

    /**
     * NotesDatabase.instance and cachedSecurityCode are static, so without this a pattern from an
     * earlier test would carry over.
     */
    @Before fun reset() {
        NotesDatabase.instance = null
        NotesDatabase.cachedSecurityCode = ""
    }

    private fun open(mode: LockActivity.ModeWork) = Robolectric.buildActivity(
        LockActivity::class.java, Intent(ctx, LockActivity::class.java).putExtra("lock_mode_work", mode)
    ).setup().get()

    /** Drags a finger over the given cells (0-8, row by row) of the pattern pad. */
    private fun LockActivity.draw(vararg cells: Int) {
        val pad = binding.patternView
        // Each cell is a third of the pad's shorter side, and cell c sits at column c % 3 and row
        // c / 3, touched at its centre. For example, if the shorter side is 900, size is 300 and
        // cell 5 is hit at x = 2.5 × 300 = 750, y = 1.5 × 300 = 450.
        val size = minOf(pad.width, pad.height) / 3f
        cells.forEachIndexed { i, c ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (c % 3 + .5f) * size, (c / 3 + .5f) * size, 0))
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    /**
     * NEW mode asks for the pattern twice, and the prompt text is checked before each drawing.
     */
    private fun setPattern(vararg cells: Int) = open(LockActivity.ModeWork.NEW).apply {
        assertEquals(getString(R.string.lock_draw_new_pattern), binding.textView.text)
        draw(*cells)
        assertEquals(getString(R.string.lock_confirm_pattern), binding.textView.text)
        draw(*cells)
    }

    @Test fun newPatternIsConfirmedAndStored() {
        val activity = setPattern(0, 1, 2, 5)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Clearing the cache and then reloading it shows the code was stored, not only cached.
        NotesDatabase.cachedSecurityCode = ""
        NotesDatabase.loadSecurityCode(ctx)
        assertTrue(NotesDatabase.cachedSecurityCode.isNotEmpty())
    }

    @Test fun rightPatternOpensWrongOneDoesNot() {
        setPattern(0, 4, 8)
        val check = open(LockActivity.ModeWork.CHECK)
        assertEquals(getString(R.string.lock_draw_pattern), check.binding.textView.text)
        // A wrong pattern shows the Wrong display mode and keeps the activity open for another
        // try.
        check.draw(0, 4, 7)
        assertEquals(MaterialLockView.DisplayMode.Wrong, check.binding.patternView.displayMode)
        assertFalse(check.isFinishing)
        check.draw(0, 4, 8)
        assertTrue(check.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
    }

    @Test fun resetWithThePatternClearsTheLock() {
        setPattern(0, 1, 2)
        val reset = open(LockActivity.ModeWork.RESET)
        reset.draw(0, 1, 2)
        assertTrue(reset.isFinishing)
        assertEquals("", NotesDatabase.cachedSecurityCode)
        NotesDatabase.loadSecurityCode(ctx)
        assertEquals("", NotesDatabase.cachedSecurityCode)
    }

    @Test fun biometricSuccessOpens() {
        setPattern(2, 4, 6)
        // The biometric shadow is set up before the CHECK activity opens. The first idle lets the
        // prompt appear, and the second delivers the success callback.
        Shadow.extract<ShadowBiometricManager>(ctx.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }
        val check = open(LockActivity.ModeWork.CHECK)
        ShadowLooper.idleMainLooper()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()
        assertTrue(check.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
    }

    private fun getString(id: Int) = ctx.getString(id)
    /** Opens a note by id in the editor, as the notes list does. */
    private fun edit(id: Long, locked: Boolean): ActivityController<EditActivity> {
        // CONFLICT_REPLACE lets a test insert the same id twice, as
        // lockedNoteOpensOnlyWithThePattern does with id 4.
        NotesDatabase.getWritableDb(ctx).insertWithOnConflict("note", null, ContentValues().apply {
            put("_id", id); put("type", "TEXT"); put("title", "t"); put("description", "d")
            put("is_lock", locked); put("time_modified", 1)
        }, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE)
        return Robolectric.buildActivity(EditActivity::class.java,
            Intent(ctx, EditActivity::class.java).putExtra("EditActivity.note.id", id)).setup()
    }

    /** Runs LockActivity for the editor's request and hands its result back. */
    private fun EditActivity.answerLock(vararg cells: Int) {
        // The intent the editor started for a result is fed to LockActivity, so it runs in the
        // mode the editor asked for. CONFIRM mode needs the pattern drawn twice.
        val request = shadowOf(this).nextStartedActivityForResult.intent
        val lock = Robolectric.buildActivity(LockActivity::class.java, request).setup().get()
        lock.draw(*cells)
        if (lock.mode == LockActivity.ModeWork.CONFIRM) lock.draw(*cells)
        // Only the result code goes back, with no data, and idling lets the editor handle it.
        shadowOf(this).receiveResult(request, shadowOf(lock).resultCode, null)
        ShadowLooper.idleMainLooper()
    }

    private fun isLocked(id: Long) = NoteLoader().apply { load(ctx, "_id=$id", null) }.single().isPinned

    @Test fun editorLocksAfterSettingThePatternAndUnlocks() {
        val controller = edit(3, locked = false)
        val editor = controller.get()
        val fragment = editor.supportFragmentManager.findFragmentByTag("edit_tag") as NoteEditFragment
        shadowOf(editor).clickMenuItem(R.id.lock_note)
        editor.answerLock(0, 1, 2)
        assertEquals(getString(R.string.local_unlock_note), fragment.lockMenuItem!!.title)
        // The lock state is read from the database only after a pause, which is when this test
        // expects the editor to have saved it.
        controller.pause().resume()
        assertTrue(isLocked(3))
        // Unlocking asks for no pattern: the menu title flips back at once.
        shadowOf(editor).clickMenuItem(R.id.lock_note)
        assertEquals(getString(R.string.local_lock_note), fragment.lockMenuItem!!.title)
        controller.pause()
        assertFalse(isLocked(3))
    }

    @Test fun lockedNoteOpensOnlyWithThePattern() {
        setPattern(1, 4, 7)
        val refused = edit(4, locked = true).get()
        // A two-cell pattern does not match the stored one, so the editor finishes instead of
        // showing the note.
        refused.answerLock(0, 1)
        assertTrue(refused.isFinishing)
        val opened = edit(4, locked = true).get()
        opened.answerLock(1, 4, 7)
        assertFalse(opened.isFinishing)
    }
}
