/*
 * Base for one network's ad instance in a mediated waterfall. It keeps the load state, the price,
 * and weak links to its owning MediationHost, content listener and mediation listener. Network
 * callbacks post ActionTask codes to the worker or main thread through CallScheduler.
 * ActionTask.run routes each code to load, dispose, show or show-failure handling. Load results
 * update isLoaded, errorCode and errorMessage, then notify the manager through onAdReady before
 * the listeners. Readiness needs isLoaded together with the inherited state being 0; markDisabled
 * sets that state to 4.
 */
package com.cleversolutions.ads.mediation

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.os.Looper
import android.util.Log
import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdType
import com.cleversolutions.adapters.inmobi.InMobiAd
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.CoreSdk
import com.cleversolutions.internal.content.AdContent
import com.cleversolutions.internal.content.AdEventDispatcher
import com.cleversolutions.internal.mediation.AdStateListener
import com.cleversolutions.internal.mediation.MediationHost
import com.cleversolutions.internal.mediation.NetworkConfig
import java.lang.ref.WeakReference
import java.util.concurrent.Callable
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit

abstract class MediationAdBase : BaseNetworkAdapter(NetworkConfig()), AdLoadListener, AdInfo {

    /**
     * The action codes select the branch in ActionTask. ACTION_SHOW is internal so other code in
     * the module can post a show.
     */
    companion object {
        private const val ACTION_LOADED = 0
        private const val ACTION_DISPOSE = 4
        private const val ACTION_SHOWN = 11
        private const val ACTION_SHOW_FAIL = 12
        internal const val ACTION_SHOW = 13
        private const val ACTION_DESTROYED = 22

        @JvmStatic
        fun MediationAdBase.scheduleFailure(message: String, code: Int) {
            scheduleAction(code, message, -1f)
        }
    }

    var isLoaded = false
    var loadId = 0
    /**
     * Held weakly so that this ad does not keep a destroyed manager alive; manager then reads as
     * null.
     */
    var managerRef: WeakReference<MediationHost>? = null
    var contentListenerRef: WeakReference<AdContent>? = null
    var mediationListenerRef: WeakReference<AdStateListener>? = null
    /**
     * -1 means no error. onLoadFailed sets it and onLoaded resets it.
     */
    var errorCode = -1

    final override var adType: AdType = AdType.None
        private set

    /**
     * Bid price or -1 if not set.
     */
    final override var price = -1.0
        /**
         * Values at or below -0.1 are ignored and the current price is kept. For example, prepare
         * with bidPrice -1.0 leaves an earlier price unchanged.
         */
        protected set(value) {
            if (value > -0.1) field = value
        }

    /**
     * Return a Ads manager that own to this ad or null if the manager has been destroyed.
     */
    val manager: MediationHost?
        get() = managerRef?.get()

    /**
     * Returns the manager's Activity or else the current one.
     * Throws when no Activity is available.
     */
    @get:Throws(ActivityNotFoundException::class)
    val activity: Activity
        get() {
            return (manager?.context as? Activity)
                ?: CoreSdk.currentActivity
                ?: throw ActivityNotFoundException()
        }

    /**
     * May not be Activity context!
     */
    val context: Context
        get() {
            return manager?.context ?: CoreSdk.getContext()
        }

    /**
     * Returns a [AdContent] otherwise Null.
     * If you need save this listener, use WeakReference.
     */
    val contentListener: AdContent?
        get() {
            return contentListenerRef?.get()
        }

    override val identifier: String?
        get() = null

    /** 0: the price is the waterfall's eCPM or a bid; 2: the ad earns nothing (LastPage). */
    override val adFormat: Int
        get() = 0

    override val instanceId: String
        get() = identifier ?: ""

    override val adUnitName: String
        get() = networkInfo.version

    override val rawRevenue: Double
        get() = price

    override val revenue: Double
        get() = price

    override val creativeId: String?
        get() = getAdId()

    /** The network's id of the loaded creative, when it has one. */
    open fun getAdId(): String? = null

    /** Waits for no network by default. */
    override fun onMediationReady(wrapper: MediationNetwork) {}

    @WorkerThread
    fun prepare(type: AdType, manager: MediationHost,
                bidPrice: Double, networkInfo: NetworkInfo) {
        errorMessage = ""
        adType = type
        this.managerRef = WeakReference(manager)
        this.networkInfo = networkInfo
        this.price = bidPrice
    }

    @WorkerThread
    final override fun setNetworkWrapper(wrapper: MediationNetwork) {
        throw NotImplementedError()
    }

    @AnyThread
    open fun isReady(): Boolean {
        return isLoaded && state == 0
    }

    open fun isPreloadAllowed(): Boolean {
        // Preloading is refused only for InMobiAd instances.
        return this !is InMobiAd
    }

    @WorkerThread
    final override fun markRequested() {
        super.markRequested()
        onLoad()
        if (state != 0)
            isLoaded = false
    }

    /**
     * Starts loading the ad.
     */
    @WorkerThread
    abstract fun onLoad()

    /**
     * Load timeout path. It sets state 4, which makes isReady false, then tells the manager before
     * the mediation listener.
     */
    final override fun markDisabled() {
        state = 4
        log("Load timeout", true)
        manager?.onAdReady(this)
        mediationListenerRef?.get()?.onAdFailedToLoad(this)
    }

    /**
     * Called to show Ad
     */
    @MainThread
    abstract fun onShow()

    /**
     * Write this info into log
     */
    fun logInfo(message: String) {
        log(message, false)
    }

    fun logError(message: String) {
        log(message, true)
    }

    /**
     * Reports a failed load from a network callback; the failure is handled on the worker.
     */
    fun onAdFailedToLoad(code: Int, message: String?, retryDelay: Float) {
        scheduleAction(code, message ?: "", retryDelay)
    }

    /** Impression data that a network reports with the shown ad. */
    fun onImpressionData(rawData: String?) {
        if (rawData != null) logInfo("Impression data: $rawData")
    }

    /**
     * Try write info to Log
     */
    fun log(message: String, writeIntoReport: Boolean) {
        // The message is prefixed with network name and load id, for example "[Network_3]
        // Disposed", and reported through the manager. Nothing happens when the manager is gone.
        manager?.reportError("[${networkName}_$loadId] $message")
    }

    /**
     * Called to display error message into Log
     */
    fun logMessage(message: String) {
        manager?.logMessage("[${networkName}_$loadId] $message")
    }

    /**
     * Runs onDestroyed(action) on the main thread. If the caller is already on the main looper it
     * runs inline. Otherwise it posts a FutureTask and blocks for up to 15 seconds. Any exception,
     * including a timeout, is only logged. Null does nothing.
     */
    @AnyThread
    fun runOnMainThread(action: Any?) {
        if (action != null) {
            try {
                val task = ActionTask(ACTION_DESTROYED, action)
                val handler = CallScheduler.mainHandler
                if (handler.looper == Looper.myLooper()) {
                    task.call()
                } else {
                    val future = FutureTask(task)
                    handler.post(future)
                    future.get(15L, TimeUnit.SECONDS)
                }
            } catch (t: Throwable) {
                logMessage("$t")
            }
        }
    }

    @WorkerThread
    open fun dispose() {
        isLoaded = false
        log("Disposed", true)
    }

    open fun scheduleDispose() {
        // After 200 ms the worker disposes the ad, notifies the manager and then tells the content
        // listener the ad closed.
        CallScheduler.postDelayed(200L, ActionTask(ACTION_DISPOSE))
    }

    /**
     * Notifies the content listener that the ad is completed.
     */
    fun notifyAdClosed() {
        contentListener?.onCompleted(this)
    }

    /**
     * A delay of exactly 0 schedules the job immediately on the worker handler. Any other value,
     * including -1, goes through postToWorker.
     */
    fun scheduleAction(code: Int, message: String, callDelay: Float) {
        val runnable = ScheduledAction(this, message, code, callDelay)
        if (callDelay == 0f)
            CallScheduler.workerHandler.scheduleJob(0, runnable)
        else CallScheduler.postToWorker(runnable)
    }

    /**
     * Called on destroy this instance.
     * You must destroy and release all usage resources.
     */
    @MainThread
    open fun onDestroyed(nativeAd: Any?) {}

    /**
     * retryAt serves as the load start time for the duration shown in the log. When it is not
     * positive the duration logs as 0.
     */
    @WorkerThread
    fun onLoadFailed(message: String?, code: Int, retryDelay: Float) {
        val loadTime = retryAt
        val duration = if (loadTime > 0L) System.currentTimeMillis() - loadTime else 0L
        log("Failed to load: $message [$duration millis]", true)
        isLoaded = false
        errorMessage = message ?: ""
        errorCode = code
        // Backoff in milliseconds. Code 2 waits 10 s; codes 6 and 1004 wait 6 minutes. Otherwise
        // the retry delay's whole seconds are used: 2.5f becomes 2000, and -1f becomes -1000.
        setFailure(when (code) {
            2 -> 10000L
            6, 1004 -> 360000L
            else -> retryDelay.toLong() * 1000L
        })
        // The manager is always told first. Non-view ads, and view ads without a content listener,
        // are then disposed. If a content listener exists there, it gets a show failure and the
        // mediation listener is skipped. View ads with a listener keep their view and only the
        // mediation listener is notified.
        manager?.onAdReady(this)
        val listener = contentListener
        if (this !is ViewMediationAd || listener == null) {
            disposeSafely()
            if (listener != null) {
                listener.onShowFailed(this, message ?: "Failed load")
                return
            }
        }
        mediationListenerRef?.get()?.onAdFailedToLoad(this)
    }

    @WorkerThread
    fun onLoaded() {
        // Same duration calculation as onLoadFailed. The state is reset to 0 before the check so
        // that a fresh load counts as ready.
        val loadTime = retryAt
        val duration = if (loadTime > 0L) System.currentTimeMillis() - loadTime else 0L
        logInfo("Loaded [$duration millis]")
        isLoaded = true
        errorMessage = ""
        errorCode = -1
        state = 0
        if (isReady()) {
            manager?.onAdReady(this)
            mediationListenerRef?.get()?.onAdLoaded(this)
        } else {
            // Reached when a subclass's isReady adds a condition that fails, such as a view ad
            // with no view. It is reported as failure 1001.
            onLoadFailed("Loaded but not cached", 1001, -1f)
        }
    }

    /**
     * Without a content listener the click is neither logged nor reported. Otherwise it is sent to
     * analytics and dispatched as event 0.
     */
    fun onAdClicked() {
        val contentListener = contentListener
        if (contentListener != null) {
            logInfo("Click")
            contentListener.reportAnalytics("Click", this, false)
            AdEventDispatcher(contentListener.callback).post(0, Unit)
        }
    }

    /**
     * Safe to call from any network callback thread, because onLoaded runs later on the worker.
     */
    fun onAdLoaded() {
        CallScheduler.postToWorker(ActionTask(ACTION_LOADED))
    }

    /**
     * Interstitial and Rewarded Ads should call for reporting Shown into analytics.
     */
    open fun onAdShown() {
        contentListener?.reportShown(this)
    }

    /**
     * Called on show Ad Content.
     */
    @MainThread
    open fun onShowAd() {}

    /**
     * Posts [onShowAd] to the main thread
     */
    fun postShowAction() {
        CallScheduler.postToMain(ActionTask(ACTION_SHOWN))
    }

    @WorkerThread
    fun disposeSafely() {
        try {
            dispose()
        } catch (ex: Throwable) {
            logMessage("Dispose error: $ex")
        }
    }

    fun setContentListener(listener: AdContent?) {
        // Stored weakly. Passing null clears the reference.
        contentListenerRef = listener?.run { WeakReference(listener) }
    }

    fun setMediationListener(listener: AdStateListener?) {
        mediationListenerRef = listener?.run { WeakReference(listener) }
    }

    /**
     * Posts the show failure with the [message] to the worker thread
     */
    open fun onShowFailed(message: String) {
        CallScheduler.postToWorker(ActionTask(ACTION_SHOW_FAIL, message))
    }

    /**
     * Runs on a handler as a Runnable, or through call() for the blocking destroy in
     * runOnMainThread. Only ACTION_DESTROYED with non-null data does work in call().
     */
    inner class ActionTask(private val action: Int,
                           private val data: Any? = null)
        : Runnable, Callable<Any> {

        override fun call(): Boolean {
            if (action == ACTION_DESTROYED && data != null) {
                onDestroyed(data)
                return true
            }
            return false
        }

        override fun run() {
            try {
                when (action) {
                    ACTION_LOADED -> onLoaded()
                    ACTION_DISPOSE -> {
                        disposeSafely()
                        manager?.onAdReady(this@MediationAdBase)
                        contentListener?.onClosed(this@MediationAdBase)
                    }
                    ACTION_SHOW -> {
                        // isLoaded is forced true so that readiness depends on the state and any
                        // subclass checks. It is then cleared before onShow, so isReady reads
                        // false once showing starts. Any throw becomes a show failure.
                        try {
                            isLoaded = true
                            if (isReady()) {
                                isLoaded = false
                                onShow()
                            } else {
                                onShowFailed("Invalid cache")
                            }
                        } catch (t: Throwable) {
                            onShowFailed("$t")
                        }
                    }
                    ACTION_SHOW_FAIL -> {
                        contentListener?.run {
                            // data is cast to String, which onShowFailed always posts. Without a
                            // listener, the failure is only logged.
                            onShowFailed(this@MediationAdBase, data as String)
                        } ?: run {
                            logMessage("Show failed skipped because Content Listener is Null")
                        }
                    }
                    ACTION_SHOWN -> {
                        try {
                            // A throw while showing is rescheduled as a failure with code 0 and a
                            // 360 s retry delay, posted to the worker.
                            onShowAd()
                        } catch (t: Throwable) {
                            scheduleAction(0, "$t", 360f)
                        }
                    }
                }
            } catch (t: Throwable) {
                // Any other throw from an action is caught here and logged under the "CAS" tag, so
                // the handler thread keeps running.
                Log.e("CAS", "Catch ${adType.name}\t[$networkName Action $action exception:${t.javaClass.name}", t)
            }
        }
    }
}
