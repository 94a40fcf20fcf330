/*
 * Reacts to a successful biometric check by changing LockActivity's own fields. In NEW mode it
 * empties the in-memory password, so the next drawing starts a fresh pattern. In CHECK mode it
 * returns RESULT_OK and closes. Other modes ignore it.
 */
package com.dorlavan.notepadpic.security

import android.app.Activity
import androidx.biometric.BiometricPrompt
import com.dorlavan.notepadpic.R

class AuthCallback(val activity: LockActivity) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        if (activity.mode == LockActivity.ModeWork.NEW) {
            activity.password = ""
            activity.binding.textView.setText(activity.getString(R.string.lock_draw_new_pattern))
        } else if (activity.mode == LockActivity.ModeWork.CHECK) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
