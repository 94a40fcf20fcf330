// Stand-in for an ad SDK's activity tracker, context holder and registry.
package tracking

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import dispatch.EventDispatcher

/** Remembers the resumed activity. */
class ActivityTracker : Application.ActivityLifecycleCallbacks {
    @JvmField var current: Activity? = null

    override fun onActivityResumed(activity: Activity) { current = activity }
    override fun onActivityPaused(activity: Activity) { if (current == activity) current = null }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        @JvmField val instance = ActivityTracker()
    }
}

class AppContextHolder {
    @JvmField var context: Context? = null

    companion object {
        @JvmField val instance = AppContextHolder()
    }
}

class Singleton {
    @JvmField var dispatcher: EventDispatcher? = null

    companion object {
        private val instance = Singleton()

        @JvmStatic
        fun getInstance() = instance
    }
}
