// Stand-in for the analytics SDK's event tracker (the service itself can't be had here).
package analytics

import android.content.Context
import android.content.Intent

interface AnalyticsTracker {
    /** Hands a share intent to the system chooser; the real tracker also counts the event. */
    fun share(ctx: Context, intent: Intent, label: String)

    fun sendEvent(name: String, params: Map<String, Any?>)

    /** An event of a screen (category) and what was done there (the restore reports itself so). */
    fun track(category: String, action: String) = sendEvent(category, mapOf("action" to action))
}
