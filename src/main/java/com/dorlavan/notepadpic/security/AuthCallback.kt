package com.dorlavan.notepadpic.security

import android.app.Activity
import androidx.biometric.BiometricPrompt

class AuthCallback(val activity: LockActivity) : BiometricPrompt.AuthenticationCallback() {

    override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
        super.onAuthenticationSucceeded(result)
        val activity: LockActivity = activity
        if (activity.mode == LockActivity.ModeWork.NEW) {
            activity.password = ""
            activity.binding.textView.setText(activity.getString(2132017423))
        } else if (activity.mode == LockActivity.ModeWork.CHECK) {
            activity.setResult(Activity.RESULT_OK)
            activity.finish()
        }
    }
}
