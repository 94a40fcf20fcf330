package com.dorlavan.notepadpic.security

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.view.MotionEvent
import com.dorlavan.notepadpic.R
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LockActivityTest {
    private val ctx = RuntimeEnvironment.getApplication()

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
        val size = minOf(pad.width, pad.height) / 3f
        cells.forEachIndexed { i, c ->
            val action = if (i == 0) MotionEvent.ACTION_DOWN else MotionEvent.ACTION_MOVE
            pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (c % 3 + .5f) * size, (c / 3 + .5f) * size, 0))
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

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
        NotesDatabase.cachedSecurityCode = ""
        NotesDatabase.loadSecurityCode(ctx)
        assertTrue(NotesDatabase.cachedSecurityCode.isNotEmpty())
    }

    @Test fun rightPatternOpensWrongOneDoesNot() {
        setPattern(0, 4, 8)
        val check = open(LockActivity.ModeWork.CHECK)
        assertEquals(getString(R.string.lock_draw_pattern), check.binding.textView.text)
        check.draw(0, 4, 7)
        assertEquals(MaterialLockView.DisplayMode.Wrong, check.binding.patternView.displayMode)
        assertFalse(check.isFinishing)
        check.draw(0, 4, 8)
        assertTrue(check.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(check).resultCode)
    }

    @Test fun biometricSuccessOpens() {
        setPattern(2, 4, 6)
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
}
