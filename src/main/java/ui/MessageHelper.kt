package ui

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** The app's one toast helper. */
object MessageHelper {
    fun show(@StringRes id: Int, ctx: Context) {
        Toast.makeText(ctx, id, Toast.LENGTH_SHORT).show()
    }
}
