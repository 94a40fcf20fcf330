/*
 * Shows a pattern lock that checks, sets or clears the stored code, according to the ModeWork
 * passed in the intent (CHECK when none is passed). The code is kept in
 * NotesDatabase.cachedSecurityCode as Base64 of AES-encrypted pattern text. encryptAndSave writes
 * it, and checkPassword decrypts it and compares. onCreate loads the code, picks the prompt, and
 * wires the pattern listener as a small state machine over mode and password. When a code exists
 * it also offers a biometric prompt, answered by AuthCallback.
 */
package com.dorlavan.notepadpic.security

import ads.util.AdUtils
import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import notes.storage.NotesDatabase
import com.dorlavan.notepadpic.R
import com.dorlavan.notepadpic.databinding.LockBinding
import java.nio.charset.Charset
import java.util.ArrayList
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

class LockActivity : AppCompatActivity() {
    lateinit var binding: LockBinding
    /**
     * Replaced only by the intent extra. The listener itself moves NEW to CONFIRM after the first
     * drawing.
     */
    var mode = ModeWork.CHECK
    /**
     * Holds the stored encrypted code after onCreate, then the first drawn pattern while
     * confirming. Whether it is empty decides if NEW starts a fresh pattern.
     */
    lateinit var password: String

    companion object {

        /**
         * Updates both the in-memory cache and the database with the same value, then always
         * finishes the activity, so every save ends this screen.
         */
        fun encryptAndSave(activity: LockActivity, clearText: String) {
            // An empty pattern (a reset) is stored as no code, so no lock stays set.
            val pass = if (clearText.isEmpty()) "" else try {
                val key: SecretKeySpec =
                    SecretKeySpec("1236isgd)(*^)(#^".toByteArray(), "AES")
                val cipher: Cipher = Cipher.getInstance("AES")
                cipher.init(Cipher.ENCRYPT_MODE, key)
                val encryptedBytes: ByteArray =
                    cipher.doFinal(clearText.toByteArray(Charset.forName("UTF-8")))
                // DEFAULT flags add line breaks to the output. checkPassword decodes with the same
                // flag, which accepts them.
                Base64.encodeToString(encryptedBytes, Base64.DEFAULT)
            } catch (_: Exception) {
                ""
            }
            NotesDatabase.cachedSecurityCode = pass
            NotesDatabase.saveSecurityCode(
                NotesDatabase.getWritableDb(activity),
                pass
            )
            activity.finish()
        }

    }

    /**
     * Reads NotesDatabase.cachedSecurityCode rather than the password field, so it still checks
     * the stored code while password holds a pattern being confirmed. If decryption throws, dec is
     * empty and only an empty string matches. A match sets RESULT_OK but leaves finishing to the
     * caller.
     */
    fun checkPassword(checkPassword: String): Boolean {
        val enc = NotesDatabase.cachedSecurityCode
        val dec = try {
            val key: SecretKeySpec = SecretKeySpec("1236isgd)(*^)(#^".toByteArray(), "AES")
            val cipher: Cipher = Cipher.getInstance("AES")
            cipher.init(Cipher.DECRYPT_MODE, key)
            val decodedBytes: ByteArray = Base64.decode(enc, Base64.DEFAULT)
            val decryptedBytes: ByteArray = cipher.doFinal(decodedBytes)
            String(decryptedBytes, Charset.forName("UTF-8"))
        } catch (_: Exception) {
            ""
        }
        return if (dec.contentEquals(checkPassword)) {
            setResult(Activity.RESULT_OK)
            true
        } else {
            false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AdUtils.applyActivityTheme(this)
        super.onCreate(savedInstanceState)

        binding = LockBinding.inflate(layoutInflater)
        val layout = binding.root
        com.vungle.warren.utility.AppHelpers.setContentView(this, layout)
        // The typed getSerializableExtra overload exists only from API 33. Either branch throws if
        // the extra is not a ModeWork: the old one through the cast, the new one through !!.
        if (intent.hasExtra("lock_mode_work")) {
            mode =
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    @Suppress("DEPRECATION") intent.getSerializableExtra("lock_mode_work") as ModeWork
                } else {
                    intent.getSerializableExtra(
                        "lock_mode_work",
                        ModeWork::class.java
                    )!!
                }
        }
        com.vungle.warren.utility.AppHelpers.secureWindow(this)
        // The cast requires the layout to give textView a GradientDrawable background. Alpha 128
        // of 255 makes it about half-transparent black.
        val newBackground: GradientDrawable =
            binding.textView.getBackground() as GradientDrawable
        newBackground.setColor(Color.BLACK)
        newBackground.setAlpha(128)
        // The cache must be filled before it is read on the next line. An empty code means no lock
        // is set, so the prompt asks for a new pattern whatever the mode.
        NotesDatabase.loadSecurityCode(this)
        password = NotesDatabase.cachedSecurityCode
        if (password.isEmpty()) {
            binding.textView.setText(getString(R.string.lock_draw_new_pattern))
        } else {
            binding.textView.setText(getString(R.string.lock_draw_pattern))
        }
        binding.patternView.setOnPatternListener(object : MaterialLockView.OnPatternListener {
            override fun onPatternEntered(
                stringPattern: String,
                pattern: ArrayList<Int?>
            ) {
                // Setting a lock from scratch works like this. With NEW and an empty password,
                // drawing A moves to CONFIRM and keeps A. Drawing A again saves it and finishes.
                // Drawing B instead falls to the last branch and shows Wrong, staying in CONFIRM.
                if (mode == ModeWork.NEW && password.isEmpty()) {
                    mode = ModeWork.CONFIRM
                    password = stringPattern
                    binding.textView.setText(getString(R.string.lock_confirm_pattern))
                } else if (mode == ModeWork.CONFIRM && password == stringPattern) {
                    binding.patternView.setDisplayMode(MaterialLockView.DisplayMode.Correct)
                    setResult(Activity.RESULT_OK)
                    encryptAndSave(this@LockActivity, stringPattern)
                } else if (mode == ModeWork.NEW) {
                    if (checkPassword(stringPattern)) {
                        password = ""
                        binding.textView.setText(getString(R.string.lock_draw_new_pattern))
                        binding.patternView.setDisplayMode(MaterialLockView.DisplayMode.Correct)
                    } else {
                        binding.patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
                    }
                } else if (mode == ModeWork.CHECK && checkPassword(stringPattern)) {
                    binding.patternView.setDisplayMode(MaterialLockView.DisplayMode.Correct)
                    finish()
                } else if (mode == ModeWork.RESET && checkPassword(stringPattern)) {
                    binding.patternView.setDisplayMode(MaterialLockView.DisplayMode.Correct)
                    encryptAndSave(this@LockActivity, "")
                } else {
                    binding.patternView.setDisplayMode(MaterialLockView.DisplayMode.Wrong)
                }
            }
        })
        // The prompt is shown only when a code exists and strong biometrics are available and
        // enrolled. AuthCallback overrides only success, so a cancelled or failed prompt leaves
        // the pattern view as the way in.
        if (password.isNotEmpty()) {
            val bm: BiometricManager = BiometricManager.from(this)
            if (bm.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) ==
                BiometricManager.BIOMETRIC_SUCCESS
            ) {
                val promptInfo = BiometricPrompt.PromptInfo.Builder()
                    .setTitle(getString(R.string.lock_biometric_title))
                    .setNegativeButtonText(getString(android.R.string.cancel))
                    .build()
                val callback: BiometricPrompt.AuthenticationCallback = AuthCallback(this)
                val biometricPrompt = BiometricPrompt(
                    this,
                    ContextCompat.getMainExecutor(this),callback
                )
                biometricPrompt.authenticate(promptInfo)
            }
        }
    }

    /** Modes of work for this Activity. */
    enum class ModeWork {
        /**
         * The listener sets CONFIRM itself after the first drawing in NEW.
         */
        NEW, RESET, CHECK, CONFIRM
    }
}
