/*
 * Tracks the application context and, through activity lifecycle callbacks, the most recently
 * resumed activity and whether it is paused. It also holds the shared manager registry and the
 * queue used before initialization, and adapters reach it as a context service.
 */
package com.cleversolutions.internal

import android.app.Activity
import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Bundle
import com.cleversolutions.ads.mediation.ContextService
import com.cleversolutions.internal.mediation.MediationManager
import java.lang.ref.WeakReference

/**
 * The SDK's process-wide state: the app context, the resumed activity and the managers.
 */
object CoreSdk : ContextService, Application.ActivityLifecycleCallbacks {

    /** While true, CallScheduler.runOrQueue keeps actions in [pendingActions]. */
    @JvmField
    var initPending = false

    @JvmField
    val pendingActions = ArrayList<Runnable>()

    /**
     * Managers are held weakly, so an entry may return null once its manager is collected.
     */
    @JvmField
    val managers = HashMap<String, WeakReference<MediationManager>>()

    @JvmField
    var activeManager: MediationManager? = null

    @JvmField
    var application: Context? = null

    /**
     * A weak reference, so a finished activity is not kept alive here.
     */
    private var activityRef = WeakReference<Activity>(null)

    @JvmField
    var isPaused = false

    /** The context service that network adapters use (also named sdk). */
    @JvmField
    val contextService: ContextService = this

    @JvmField
    val sdk: ContextService = this

    val currentActivity: Activity?
        get() = activityRef.get()

    fun attach(app: Application) {
        // Callbacks are registered only when the stored context changes, so attaching the same app
        // twice does not register them twice.
        if (application !== app.applicationContext) app.registerActivityLifecycleCallbacks(this)
        application = app.applicationContext
    }

    override fun getActivity(): Activity = currentActivity ?: throw ActivityNotFoundException()

    /**
     * Falls back to the resumed activity's application context before attach has run.
     */
    override fun getContext(): Context =
        application ?: currentActivity?.applicationContext ?: throw IllegalStateException("CAS is not initialized")

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
        isPaused = false
    }

    /**
     * Events for any other activity are ignored here and in onActivityDestroyed, so a background
     * activity cannot pause or clear the tracked one.
     */
    override fun onActivityPaused(activity: Activity) {
        if (activityRef.get() == activity) isPaused = true
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (activityRef.get() == activity) activityRef.clear()
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
