/*
 * Shows short toasts from string resources and trims an exception's text down to its message. Text
 * with no ": " is kept whole, and "java.io.IOException: " leaves a blank rest, so the
 * error_unknown string is returned instead.
 */
package ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes
import com.dorlavan.notepadpic.R

/** The app's one toast helper. */
object MessageHelper {
    fun show(@StringRes id: Int, ctx: Context) {
        Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show()
    }

    /** The message of an error's text ("java.io.IOException: disk full" gives "disk full"). */
    fun formatMessage(ctx: Context, error: String): String =
        error.substringAfter(": ", error).ifBlank { ctx.getString(R.string.error_unknown) }
}
