/*
 * Starts a coroutine on the IO dispatcher that redraws the given widget ids, and the caller
 * returns at once without waiting for it.
 */
package widget

import android.appwidget.AppWidgetManager
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Redraws these widgets from their stored notes, off the main thread.
 */
fun IntArray.launchUpdate(context: Context, appWidgetManager: AppWidgetManager) {
    // Captured before launch because inside the lambda this is the CoroutineScope, not the array.
    val ids = this
    CoroutineScope(Dispatchers.IO).launch { updateAllWidgets(ids, context, appWidgetManager) }
}
