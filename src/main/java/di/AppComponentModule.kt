/*
 * Exposes the container's context and throws NullPointerException when the container has none.
 */
package di

import android.content.Context

/**
 * The container's part that the notes data is made from: the app context.
 */
class AppComponentModule(private val container: AppContainer) {
    val context: Context
        get() = container.context!!
}
