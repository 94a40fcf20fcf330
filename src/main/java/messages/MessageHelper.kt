/*
 * Maps the text of a sync failure to a string resource.
 */
package messages

import android.content.Context
import com.dorlavan.notepadpic.R

object MessageHelper {
    /**
     * Turns the sync worker's error (an exception's toString) into a message: a connection
     * failure gets its own text, anything else shows its detail.
     */
    fun getMessage(ctx: Context, error: String): String {
        // For "java.net.UnknownHostException: Unable to resolve host", name is the class part and
        // detail is "Unable to resolve host"; when the text has no ": ", detail falls back to
        // name.
        val name = error.substringBefore(':')
        val detail = error.substringAfter(": ", name)
        return when {
            name.endsWith("UnknownHostException") || name.endsWith("ConnectException") ||
                name.endsWith("SocketTimeoutException") -> ctx.getString(R.string.sync_error_connection)
            else -> ctx.getString(R.string.sync_error, detail)
        }
    }
}
