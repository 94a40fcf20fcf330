/*
 * Base class for an ad network adapter. It tracks the adapter's initialization state, runs the
 * subclass's initMain, and tells subscribed AdLoadListener objects when initialization settles.
 * initialize starts runInitializationTask only from state 1. That task verifies the adapter,
 * honours the shared blocked-network list, then calls initMain, which must report back through
 * onInitialized or onInitializeDelayed or be cancelled by a 15 second watchdog. A failed report
 * schedules a retry 30 seconds later, while verification and class-loading errors end the
 * attempts.
 */
package com.cleversolutions.ads.mediation

import ads.util.AdUtils
import android.content.ActivityNotFoundException
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.bidding.BidAgent
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.CoreSdk
import com.cleversolutions.internal.mediation.MediationRegistry
import com.cleversolutions.internal.mediation.MediationSettings
import org.json.JSONException
import org.json.JSONObject
import java.lang.ref.WeakReference
import kotlin.reflect.KClass

public abstract class MediationNetwork(
    public val net: String
) {
    internal var state = 1 /* 0 - initialized, 1 - nof initialized, 2 - initialization, 3 - error, 4 - canceled time out, 5 - Verify error */
    internal val adTypeECPM = floatArrayOf(0f, 0f, 0f)
    internal var errorMessage: String? = null
    /**
     * Listeners are held through weak references so the adapter does not keep them alive. The set
     * is null until the first subscription and is reset to null after success or a terminal
     * failure, which turns later notifications into no-ops.
     */
    private var listeners: MutableSet<WeakReference<AdLoadListener>>? = null
    public var appID = ""

    fun log(message: String) {
        Log.i("CAS", "[$net] $message")
    }

    fun warning(message: String) {
        Log.w("CAS", "[$net] $message")
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
    fun getConstValue(className: String, constName: String): String {
        // Reads a static field by reflection, using a null receiver. It returns the field's
        // toString, or an empty string when the value is null; a missing class or field throws
        // instead.
        return Class.forName(className).getDeclaredField(constName)[null]?.toString() ?: ""
    }

    fun getContextService(): ContextService {
        return CoreSdk.contextService
    }

    @Throws(ClassNotFoundException::class, IllegalAccessException::class, NoSuchFieldException::class)
    @WorkerThread
    abstract fun getVersionAndVerify(): String

    @WorkerThread
    open fun getNetworkClass(): KClass<out Any>? {
        return MediationSettings::class
    }

    @WorkerThread
    open fun getVerifyError(): String {
        return ""
    }

    @WorkerThread
    open fun getVerifyError(strict: Boolean): String {
        // The default ignores strict and delegates to the no-argument overload, so a subclass may
        // override either one; validateBeforeInit passes false.
        return getVerifyError()
    }

    @WorkerThread
    open fun isEarlyInit(): Boolean {
        return false
    }

    @WorkerThread
    abstract fun getRequiredVersion(): String?

    @WorkerThread
    open fun getAdapterVersion(): String {
        return ""
    }

    open fun onInitSecondProcess(context: Context) {
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun prepareSettings(info: NetworkInfo) {
    }

    @WorkerThread
    abstract fun initMain()

    fun getSettings(): AdSettings {
        return CAS.settings
    }

    fun getPrivacySettings(): AdSourceMarker {
        return AdUtils
    }

    open fun onDebugModeChanged(enabled: Boolean) {
    }

    open fun onMuteAdSoundsChanged(muted: Boolean) {
    }

    @WorkerThread
    @Throws(MediationException::class, JSONException::class)
    open fun initInterstitial(info: NetworkInfo): MediationAdBase {
        // The default throws, so a subclass overrides only the formats it can serve.
        throw NotImplementedError("Format not supported")
    }

    @WorkerThread
    @Throws(MediationException::class, JSONException::class)
    open fun initRewarded(info: NetworkInfo): MediationAdBase {
        throw NotImplementedError("Format not supported")
    }

    @WorkerThread
    open fun initBanner(info: NetworkInfo): ViewMediationAd {
        throw NotImplementedError()
    }

    @WorkerThread
    @Throws(MediationException::class, JSONException::class)
    open fun initBanner(info: NetworkInfo, size: AdSize): ViewMediationAd {
        throw NotImplementedError("Format not supported")
    }

    open fun initAppOpenAd(settings: String, manager: AdManager): MediationAppOpenAd? {
        return null
    }

    fun getUserID(): String? = MediationRegistry.userId

    fun onInitialized(success: Boolean, message: String) {
        // Completion is handed to the worker handler with zero delay instead of being applied on
        // the caller's thread.
        CallScheduler.workerHandler.scheduleJob(0) {
            finishInitialization(success, message)
        }
    }

    open fun onInitializeTimeout() {
        // Listeners are notified but kept, so a late onInitialized still reaches them and can move
        // state from 4 to 0 or 3.
        state = 4
        errorMessage = "canceled by time out"
        Log.e("CAS", "[$net] Initialization canceled by time out")
        notifyListeners()
    }

    private fun finishInitialization(success: Boolean, message: String) {
        if (success) {
            state = 0
            errorMessage = null
        } else {
            Log.e("CAS", "[$net] Initialization failed: $message")
            state = 3
            errorMessage = message
            // The retry reruns the whole task, including verification, and each further failed
            // report schedules another retry.
            CallScheduler.postDelayed(30_000L) { runInitializationTask() }
        }
        notifyListeners()
        // After a failure the listeners stay subscribed, so they hear again when the retry
        // completes.
        if (success) listeners = null
    }

    /**
     * Reports successful initialization after 500 milliseconds.
     */
    fun onInitializeDelayed() {
        onInitializeDelayed(500L)
    }

    /**
     * Reports successful initialization after a delay.
     * @param delayMillis Delay before the initialization is reported as successful.
     */
    fun onInitializeDelayed(delayMillis: Long) {
        CallScheduler.postDelayed(delayMillis) {
            finishInitialization(true, "")
        }
    }

    @WorkerThread
    open fun getIntegrationError(context: Context): String? {
        return null
    }

    internal fun validateBeforeInit(): Boolean {
        val verifyError: String = try {
            getVerifyError(false)
        } catch (e: Throwable) {
            // An exception without a message still fails the check, under its class name.
            e.localizedMessage ?: e.toString()
        }
        // An empty string means verified; anything else sets state 5 and blocks initialization.
        if (verifyError.isNotEmpty()) {
            Log.e("CAS", "[$net] Verification failed: $verifyError")
            state = 5
            errorMessage = verifyError
            return false
        }
        return true
    }

    @WorkerThread
    private fun runInitializationTask() {
        // Verification failure is terminal: listeners are told once about state 5, then dropped,
        // and no retry is scheduled.
        if (!validateBeforeInit()) {
            notifyListeners()
            listeners = null
            return
        }
        // State 2 is set before the block check, so a blocked network stays in state 2, which is
        // exactly the state unlockInitializeNetwork looks for to restart it.
        state = 2
        MediationRegistry.blockedNets?.let { lockNetworks ->
            if (lockNetworks.contains(net)) {
                return // Canceled by lock network
            }
        }
        try {
            initMain()
            // If no completion has arrived by the time initMain returns, a watchdog is armed. It
            // calls onInitializeTimeout after 15 seconds, but only if state is still 2 then.
            if (state == 2) {
                // Init complete callback not called
                CallScheduler.postDelayed(15_000L) {
                    if (state == 2) onInitializeTimeout()
                }
            }
        } catch (e: ActivityNotFoundException) {
            // This exception repeats the attempt instead of failing it, and state stays 2. The
            // task goes to runOrQueue, and when that returns true it is also posted again after 2
            // seconds.
            val task = Runnable { runInitializationTask() }
            if (CallScheduler.runOrQueue(task)) {
                CallScheduler.postDelayed(2000L, task)
            }
        } catch (e: Throwable) {
            state = 5
            // Missing SDK classes give the fixed text SDK Not Found without logging. Any other
            // throwable is logged and its message, possibly null, is stored. Both cases are
            // terminal.
            errorMessage = if (e is NoClassDefFoundError || e is ClassNotFoundException) {
                "SDK Not Found"
            } else {
                Log.e("CAS", "Catch [$net] Initialization failed::" + e.javaClass.name, e)
                e.message
            }
            notifyListeners()
            listeners = null
        }
    }

    @WorkerThread
    open fun getAdapterNameForMediation(adType: Int): String? {
        return null
    }

    fun getCrossMediation(
        field: String,
        remote: JSONObject,
        adType: Int,
        data: NetworkInfo
    ): BidAgent? {
        // Only a remote object that is a MediationConfig yields a bid agent built from data; any
        // other JSONObject gives null.
        return (remote as? MediationConfig)?.createBidding(data)
    }

    @WorkerThread
    @Throws(JSONException::class)
    open fun initBidding(
        rtbEndpoint: Int,
        info: NetworkInfo,
        size: AdSize?
    ): BidAgent? {
        return null
    }

    open fun isActive(): Boolean {
        return true
    }

    public open fun isInitialized(): Boolean {
        return state == 0
    }

    fun isDemoAdMode(): Boolean {
        return MediationRegistry.testMode == true
    }

    fun getMetaData(key: String): String? {
        return MediationRegistry.getConfig(key)
    }

    @WorkerThread
    internal fun initialize() {
        // Only state 1 starts work, so calls while initializing, failed or done do nothing;
        // retries come from scheduled tasks.
        if (state == 1) {
            // With the default isInitialized this is false here, since state is 1. A subclass
            // reporting true skips initMain and notifies at once.
            if (isInitialized()) {
                state = 0
                notifyListeners()
                listeners = null
            } else {
                runInitializationTask()
            }
        }
    }

    @WorkerThread
    internal fun subscribeOnInit(manager: AdLoadListener) {
        if (isInitialized()) {
            // An already initialized adapter answers immediately and does not store the listener.
            manager.onMediationReady(this)
        } else {
            val reference = WeakReference(manager)
            // add returns null only when the set is null, so the first subscriber creates a linked
            // set that keeps subscription order. Subscribing the same listener twice stores two
            // distinct references.
            if (listeners?.add(reference) == null) {
                listeners = linkedSetOf(reference)
            }
        }
    }

    public fun skipInitialize() {
        // Only an adapter that never started is marked initialized; no listeners are notified and
        // initMain is not called.
        if (state == 1) {
            // Skip initialization mediation network
            state = 0
        }
    }

    @WorkerThread
    private fun notifyListeners() {
        listeners?.forEach {
            // Cleared references are skipped. The same callback is used after success, failure and
            // timeout.
            it.get()?.onMediationReady(this)
        }
    }

    fun getRemoteField(
        adType: Int,
        size: AdSize?,
        rtb: Boolean,
        rtbLead: Boolean
    ): String? {
        // Banner rules apply in order. Height 250 with rtb gives banner_rtbMREC, and height 250
        // with only rtbLead gives banner_rtbLEAD. Height 50 gives banner_rtb, while height 49 or a
        // null size gives null.
        return when (adType) {
            AdType.Banner.flag -> {
                val height: Int? = size?.height
                when {
                    height == null -> null
                    rtb && height > 249 -> "banner_rtbMREC"
                    rtbLead && height > 89 -> "banner_rtbLEAD"
                    height > 49 -> "banner_rtb"
                    else -> null
                }
            }
            else -> when (adType) {
                AdType.Interstitial.flag -> "inter_rtb"
                AdType.Rewarded.flag -> "reward_rtb"
                else -> null
            }
        }
    }

    fun isAvoidAndroid8ANRAllowed(): Boolean {
        // This is true when cancelNetLvl is even, for example 0 or 2, and false when it is odd.
        return MediationRegistry.cancelNetLvl and 0x1 != 0x1
    }

    @WorkerThread
    public fun lockInitializeNetwork(network: String) {
        // add returns a Boolean, so the run block executes only when the list is null. The same
        // network can be added more than once.
        MediationRegistry.blockedNets?.add(network) ?: run {
            MediationRegistry.blockedNets = mutableListOf(network)
        }
    }

    @WorkerThread
    public fun unlockInitializeNetwork(network: String) {
        // remove drops only the first occurrence, so a network locked twice stays blocked after
        // one unlock.
        MediationRegistry.blockedNets?.remove(network)
        val mediationClass = MediationRegistry.getAdapter(network)
        // Only an adapter left in state 2 is restarted, and the restart verifies again before
        // rechecking the list.
        if (mediationClass?.state == 2) {
            mediationClass.runInitializationTask()
        }
    }
}
