/*
 * A function object applied to an AlertDialog.Builder that sets only the positive button; the
 * title, message and other buttons are left to the caller.
 */
package dialogs

import androidx.appcompat.app.AlertDialog

/**
 * Gives a confirm dialog its positive button, which runs [onConfirm]; nothing runs until the user
 * taps it.
 */
class DialogConfig(private val onConfirm: () -> Unit) : (AlertDialog.Builder) -> Unit {
    override fun invoke(builder: AlertDialog.Builder) {
        builder.setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
    }
}
