// Stand-in for the analytics SDK's default tracker: events go to the log, and share starts the
// chooser, which nothing else in the app does.
package tracking

import analytics.AnalyticsTracker
import android.content.Context
import android.content.Intent
import android.util.Log

class DefaultAnalyticsTracker : AnalyticsTracker {
    override fun share(ctx: Context, intent: Intent, label: String) {
        sendEvent("share", mapOf("type" to label))
        val chooser = Intent.createChooser(intent, null)
        // A context that is no activity needs a new task to start one.
        if (ctx !is android.app.Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(chooser)
    }

    override fun sendEvent(name: String, params: Map<String, Any?>) {
        Log.i("Analytics", "$name $params")
    }
}
