/*
 * Builds the main-thread coroutine dispatcher once, as a HandlerContext over an asynchronous
 * Handler on the main looper. createHandler chooses a reflective path according to the API level.
 */
package app.ui.frame

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.VisibleForTesting

object MainThreadHandler {
    /**
     * Any exception while the handler or context is built leaves this null.
     */
    private val dispatcher: AndroidDispatcher? =
        kotlin
            .runCatching {
                HandlerContext(createHandler(Looper.getMainLooper()))
            }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    @VisibleForTesting
    fun createHandler(looper: Looper): Handler {
        // Below API 28 the three-argument constructor is hidden, so it is found by reflection.
        // Passing true makes messages asynchronous, which lets them skip sync barriers.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            val constructor = try {
                Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType,
                )
            } catch (e: NoSuchMethodException) {
                // Fallback to the public API
                return Handler(looper)
            }
            return constructor.newInstance(looper, null, true)
        } else {
            // >= 28, create the handler through createAsync
            val asyncHandlerMethod = Handler::class.java.getDeclaredMethod(
                "createAsync",
                Looper::class.java,
            )
            // On API 28 and later, the static createAsync is invoked with a null receiver.
            return asyncHandlerMethod.invoke(null, looper) as Handler
        }
    }
}
