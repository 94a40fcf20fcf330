/*
 * Runs one ad manager. Public calls to load, show or enable interstitial, rewarded and banner ads
 * are wrapped as ManagerAction runnables and posted to the worker thread, where run dispatches on
 * an action code. The startup action sets up connectivity tracking and restores registry and
 * privacy state. It then picks a test or a regular configuration: a cached file, then a bundled
 * raw resource, then a remote loader. applyConfig merges that configuration into global settings
 * and adapters. finishInit then replaces the placeholder controllers with ones built from the
 * configuration's network lists and notifies init listeners on the main thread.
 */
package com.cleversolutions.internal.mediation

import ads.util.AdUtils
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.provider.Settings
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdEventListener
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitializationEvent
import com.cleversolutions.ads.InitializationListener
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.basement.ListenerList
import com.cleversolutions.internal.AdErrorMessages
import com.cleversolutions.internal.AdsInternalConfig
import com.cleversolutions.internal.ConnectivityStateManager
import com.cleversolutions.internal.CoreSdk
import com.cleversolutions.internal.ManagerBuilderImpl
import com.cleversolutions.internal.NoopStateManager
import com.cleversolutions.internal.RemoteConfigLoader
import com.cleversolutions.internal.SessionState
import com.cleversolutions.internal.ViewContainer
import com.cleversolutions.internal.bidding.BidUtils
import com.cleversolutions.internal.content.ViewAd
import com.google.gson.Gson
import app.ads2.PrefsHelper
import app.ads2.PrefsHelper.getOrPutBoolean
import app.sdkutils.SdkUtils
import java.io.FileInputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.math.max

/**
 * Action codes that ManagerAction.run switches on; each public entry point posts one of them, so
 * the codes only need to be distinct.
 */
private const val Action_STARTUP = 1
private const val Action_LOAD_INTER = 2
private const val Action_LOAD_REW = 3
private const val Action_SHOW_INTER = 4
private const val Action_SHOW_REW = 5
private const val Action_ENABLE_TYPE = 7
private const val Action_BANNER_SIZE = 8
private const val Action_SHOW_BANNER = 11
private const val Action_INIT_COMPLETE_DISPATCH = 15
private const val Action_SET_SESSION = 16
private const val Action_CLEAR_SESSION = 17
private const val Action_SCENE_CHANGED = 18
private const val Action_INIT_COMPLETE = 19
private const val Action_NO_INTERNET = 20

/**
 * Every mutating call is queued onto the worker thread instead of touching the fields directly, so
 * the fields below are meant to be changed only from inside ManagerAction.run, applyConfig and
 * finishInit.
 */
class MediationManager(builder: ManagerBuilderImpl) : AdManager {

    /**
     * One banner controller per AdSize; LinkedHashMap keeps insertion order, which finishInit
     * preserves when it rebuilds the map.
     */
    var bannerManagers = LinkedHashMap<AdSize, BannerController>()

    /**
     * Bitmask of enabled formats, one AdType.flag per format; changed only by Action_ENABLE_TYPE
     * after construction.
     */
    var enabledTypes = builder.enabledTypes

    /**
     * initListeners is walked as a linked list through head/next and is emptied after the
     * completion event is delivered, so each listener hears about success at most once.
     */
    val initListeners = ListenerList<InitializationListener>()
    val loadListeners = ListenerList<AdLoadCallback>()
    val adListeners = ListenerList<AdEventListener>()

    override val managerId: String = builder.managerId

    /**
     * Starts as a default config and is replaced during startup by the test, cached, bundled or
     * default config, or by the argument passed to applyConfig.
     */
    var config: AdsInternalConfig = AdsInternalConfig()

    /**
     * Placeholder until finishInit swaps in a controller built from config.Interstitial; callers
     * must not hold on to the old instance.
     */
    var interstitialManager: MediationController

    var rewardedManager: MediationController

    var lastPageAd: LastPageAdContent? = null

    /**
     * Set only in finishInit; before that, new banner controllers get no network IDs.
     */
    var initialized = false

    init {
        // Controllers start with empty network ID lists, so load and show calls that arrive before
        // initialization have a controller to go to.
        val emptyIDs = intArrayOf()
        interstitialManager = MediationController(AdType.Interstitial, config, emptyIDs, null)
        rewardedManager = MediationController(AdType.Rewarded, config, emptyIDs, null)
        builder.initListener?.let {
            initListeners.add(it)
        }
        // One weak reference is shared by both controllers and the CoreSdk manager map, so they do
        // not keep this manager alive. activeManager is assigned directly.
        val weakReference = WeakReference(this)
        interstitialManager.managerRef = weakReference
        rewardedManager.managerRef = weakReference
        CoreSdk.managers[managerId] = weakReference
        CoreSdk.activeManager = this

        // Startup work runs later on the worker thread. Actions posted after this point queue
        // behind it.
        CallScheduler.postToWorker(ManagerAction(Action_STARTUP, builder))
    }

    override var adSize: AdSize = AdSize.BANNER

    /**
     * Only queues the change; isEnabled reflects it only after the worker has run the action.
     */
    override fun setEnabled(type: AdType, enabled: Boolean) =
        CallScheduler.postToWorker(ManagerAction(Action_ENABLE_TYPE, type, enabled))

    override fun loadInterstitial() = CallScheduler.postToWorker(ManagerAction(Action_LOAD_INTER))

    override fun loadRewardedAd() = CallScheduler.postToWorker(ManagerAction(Action_LOAD_REW))

    override fun showInterstitial(activity: Activity?, callback: AdCallback?) =
        CallScheduler.postToWorker(ManagerAction(Action_SHOW_INTER, activity, callback))

    override fun showRewardedAd(activity: Activity?, callback: AdCallback?) =
        CallScheduler.postToWorker(ManagerAction(Action_SHOW_REW, activity, callback))

    /** Queues [container] for a banner of its size; [content] is the ad that it shows now. */
    fun showBanner(container: ViewContainer, content: ViewAd?) =
        CallScheduler.postToWorker(ManagerAction(Action_SHOW_BANNER, container, content))

    /**
     * Moves the controller registered under old to new through its queue. Nothing happens if no
     * banner of size old was shown.
     */
    fun changeBannerSize(old: AdSize, new: AdSize) =
        CallScheduler.postToWorker(ManagerAction(Action_BANNER_SIZE, old, new))

    /**
     * All bits of the type's flag must be set, so a flag with several bits counts as enabled only
     * when every one of them is present.
     */
    override fun isEnabled(type: AdType): Boolean {
        val flag = type.flag
        return (enabledTypes and flag) == flag
    }

    /**
     * Meaning of payload and extra depends on action: for example builder for startup, Activity
     * and AdCallback for show, AdType and Boolean for enable, old and new AdSize for banner size.
     */
    inner class ManagerAction(
        val action: Int,
        val payload: Any? = null,
        val extra: Any? = null
    ) : Runnable {

        /**
         * The lint suppression covers the connectivity service and Settings lookups done during
         * startup.
         */
        @SuppressLint("MissingPermission")
        override fun run() {
            when (action) {
                Action_STARTUP -> {
                    val builder = payload as ManagerBuilderImpl
                    // Prefers the context given to the builder and falls back to the SDK-wide
                    // context.
                    val appContext = builder.context ?: CoreSdk.getContext()

                    // Init Connectivity Manager
                    CallScheduler.runner = try {
                        val connectivityManager =
                            appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        ConnectivityStateManager(connectivityManager, CallScheduler.workerHandler)
                    } catch (t: Throwable) {
                        Log.e("CAS", "Catch NetworkStateManager:${t.javaClass.name}", t)
                        NoopStateManager(null)
                    }

                    // Init Sources
                    if (builder.lastValue.isNotEmpty()) MediationRegistry.userId = builder.lastValue
                    // Extras are copied into the registry cache by key, so a key already present
                    // there is overwritten by the builder's value.
                    if (builder.mediationExtras.isNotEmpty()) {
                        builder.mediationExtras.forEach { cfg ->
                            MediationRegistry.configCache[cfg.key] = cfg.value
                        }
                    }

                    // Impression depth and lifetime revenue restore from prefs with 0 when absent,
                    // before adapters are loaded.
                    val prefs = PrefsHelper.getSharedPrefs(appContext)
                    MediationRegistry.impressionDepth = prefs.getInt("prefs_impression_depth", 0)
                    MediationRegistry.lifetimeRevenue = prefs.getLong("prefs_impression_revenue", 0L)
                    MediationRegistry.getAdapters()

                    // Init Privacy Info
                    try {
                        val privacyPrefs = PrefsHelper.getSharedPrefs(appContext)
                        val editor = privacyPrefs.edit()
                        // For gdpr and ccpa, -1 means not set by the app: the stored value is
                        // restored, defaulting to 0. Any other value is written to prefs. For
                        // coppa the unset marker is 0 instead of -1.
                        val gdpr = AdUtils.gdprConsent
                        if (gdpr == -1) AdUtils.gdprConsent = privacyPrefs.getInt("privacy_gdpr", 0)
                        else editor.putInt("privacy_gdpr", gdpr)
                        val ccpa = AdUtils.ccpaConsent
                        if (ccpa == -1) AdUtils.ccpaConsent = privacyPrefs.getInt("privacy_ccpa", 0)
                        else editor.putInt("privacy_ccpa", ccpa)
                        val coppa = AdUtils.coppa
                        if (coppa == 0) AdUtils.coppa = privacyPrefs.getInt("privacy_coppa", 0)
                        else editor.putInt("privacy_coppa", coppa)
                        // apply writes in the background; a failure anywhere in this block only
                        // logs and leaves the in-memory consent values as they are.
                        editor.apply()
                    } catch (t: Throwable) {
                        Log.e("CAS", "Catch Edit CAS Prefs failed:${t.javaClass.name}", t)
                    }

                    // Check is Test mode enabled
                    val enabledTestMode = builder.testMode

                    // Define is test mode?
                    val isTestMode = MediationRegistry.testMode ?: run {
                        // A registry value set earlier wins. Otherwise it is seeded with the
                        // builder flag, and only when that is false is the device ID compared with
                        // the configured test device IDs.
                        MediationRegistry.testMode = enabledTestMode
                        if (enabledTestMode) return@run true

                        // Any failure while reading or hashing ANDROID_ID yields null, and test
                        // mode then stays off for this startup.
                        val deviceId = try {
                            Class.forName("android.provider.Settings\$Secure")
                            val androidId: String = Settings.Secure.getString(
                                appContext.contentResolver,
                                Settings.Secure.ANDROID_ID
                            )
                            AdErrorMessages.deviceHash(androidId, null).uppercase(Locale.ENGLISH)
                        } catch (ex: Throwable) {
                            null
                        }
                        if (deviceId == null) {
                            Log.w("CAS", "Get device id failed")
                            return@run false
                        }
                        // IDs must match the uppercased hash exactly; the first match switches the
                        // registry flag to true.
                        for (testId in CAS.settings.testDeviceIds) {
                            if (deviceId == testId) {
                                Log.w(
                                    "CAS", "Test ads mode is activated " +
                                            "because your device is listed for testing."
                                )
                                MediationRegistry.testMode = true
                                break
                            }
                        }
                        // testMode stays false unless the loop matched this device.
                        if (MediationRegistry.testMode != false) {
                            true
                        } else {
                            // Display the device ID for use in filtering ads
                            Log.i(
                                "CAS", "To get test ads on this device, set:\n" +
                                        "CAS.getSettings().getTestDeviceIDs().add(\"$deviceId\")"
                            )
                            false
                        }
                    }

                    // Test mode builds a synthetic config marked actual, so no cache or remote
                    // request is made.
                    if (isTestMode) { // Set Test configs for dev and testers.
                        var withTestMediation = false
                        val testConfig = AdsInternalConfig().also { test ->
                            test.actual = true

                            // Providers and two app IDs come from a JSON string cached under
                            // testMediationData. Without it, providers keep the default list and
                            // the endless target is not added.
                            val testData = MediationRegistry.getConfig("testMediationData")
                            if (testData != null && testData.isNotEmpty()) {
                                val config = Gson().fromJson(testData, AdsInternalConfig::class.java)
                                test.providers = config.providers
                                test.admob_app_id = config.admob_app_id
                                test.applovin_app_id = config.applovin_app_id
                                withTestMediation = true
                            }

                            // Every format uses all providers in order: with 3 providers each list
                            // is [0, 1, 2], and the three fields share one array.
                            test.Banner = IntArray(test.providers.size) { it }
                            test.Interstitial = test.Banner
                            test.Rewarded = test.Banner

                            // eCPM falls with index: for 3 providers the values are 0.003, 0.002,
                            // 0.001, so earlier providers rank higher. The same array is shared by
                            // all three formats.
                            val defaultECPM = FloatArray(test.providers.size)
                            { (test.providers.size - it) / 1000f }
                            test.bEcpm = defaultECPM
                            test.iEcpm = defaultECPM
                            test.rEcpm = defaultECPM

                            if (withTestMediation) SdkUtils.addEndlessTarget(test)
                        }
                        config = testConfig

                        // A lastPageAd set earlier is kept; the demo content is applied only when
                        // none exists and only if its destination URL is non-empty.
                        if (lastPageAd == null) {
                            var content: LastPageAdContent? = LastPageAdContent(
                                "Demo Media Studio",
                                "Nice job! You're displaying test ad from CAS.",
                                "https://demo-media.example",
                                "https://static.demo-media.example/images/cas_bg.jpg",
                                "https://demo-media.example/landing/logo.png"
                            )
                            if (content!!.destinationURL.isEmpty()) {
                                Log.e(
                                    "CAS",
                                    "Last Page Ad should always have a non-empty destination URL. " +
                                            "Please fill ad fields and try again to apply the content."
                                )
                                content = null
                            }
                            lastPageAd = content
                        }

                        // With no argument, applyConfig uses the test config assigned just above.
                        applyConfig(null)
                    } else {
                        // The suffix derived from managerId names the cache file, the prefs
                        // timestamp key and the raw resource, so managers with different IDs keep
                        // separate settings.
                        val filesDir = PrefsHelper.buildKeySuffix(managerId)
                        val config = try {
                            val cacheFile = AdErrorMessages.getCacheFile(appContext, filesDir)
                            if (!cacheFile.exists()) {
                                null
                            } else InputStreamReader(
                                FileInputStream(cacheFile),
                                Charsets.UTF_8
                            ).use { stream ->
                                AdErrorMessages.parseConfig(stream)?.also {
                                    // A cached config counts as actual only while the stored
                                    // timestamp has not expired; otherwise it is still used, but a
                                    // remote reload follows.
                                    it.actual = !PrefsHelper.isExpired(
                                        PrefsHelper.getSharedPrefs(appContext),
                                        "adsremotelasttime" + filesDir,
                                        1L
                                    )
                                }
                            }
                        } catch (t: Throwable) {
                            // A missing, unreadable or unparsable cache file all yield null, which
                            // moves on to the bundled raw resource.
                            Log.e("CAS", "Catch Read data from cache:${t.javaClass.name}", t)
                            null
                        } ?: try {
                            appContext.resources?.let {
                                val resourceId = AdErrorMessages.getRawResId(
                                    appContext.packageName, it, filesDir
                                )
                                // A missing resource (id 0) and a file that parses to null are
                                // both turned into NotFoundException, so both take the not-found
                                // log path below.
                                if (resourceId == 0) throw Resources.NotFoundException()
                                val rawConfig = InputStreamReader(
                                    it.openRawResource(resourceId),
                                    Charsets.UTF_8
                                ).use { stream ->
                                    AdErrorMessages.parseConfig(stream)
                                } ?: throw Resources.NotFoundException()
                                // Only the bundled config goes through prepareLocalConfig; cached
                                // configs are used as parsed.
                                SdkUtils.prepareLocalConfig(rawConfig)
                                rawConfig
                            }
                        } catch (e: Resources.NotFoundException) {
                            Log.e(
                                "CAS", "Settings res/raw/cas_settings$filesDir.json not found!\n" +
                                        "Read WIKI page for details: https://docs.demo-media.example/wiki/Project-Setup#add-own-settings-file"
                            )
                            null
                        } catch (t: Throwable) {
                            Log.e(
                                "CAS",
                                "Catch Failed to read res/raw/cas_settings$filesDir.json:${t.javaClass.name}",
                                t
                            )
                            null
                        } ?: AdsInternalConfig()

                        // Stored before the branch so the remote loader and applyConfig both see
                        // this fallback config.
                        this@MediationManager.config = config
                        // An actual config is applied at once; otherwise the remote loader decides
                        // what comes next.
                        if (config.actual) {
                            applyConfig(null)
                        } else {
                            val loader = RemoteConfigLoader(
                                appContext, this@MediationManager, enabledTypes,
                                builder.userId, builder.userTag
                            )
                            val request = loader.request
                            // With no request to make, the loader is told at once that loading
                            // finished with no result, provided the manager is still alive.
                            if (request == null) {
                                loader.managerRef.get()?.let { loader.onConfigLoaded(it, null) }
                            } else {
                                // The timeout is armed before the request is posted, so onTimeout
                                // fires after 11 seconds if no answer arrives. A request without a
                                // callback is never posted.
                                loader.timeoutTask = CallScheduler.postDelayed(
                                    11000L,
                                    Runnable { loader.onTimeout() }
                                )
                                if (request.callback != null) CallScheduler.mainHandler.post(request)
                            }
                        }
                    }
                }
                Action_LOAD_INTER -> {
                    // Any state other than 4 is reset to 0 before performRequest; a controller in
                    // state 4 keeps it.
                    if (interstitialManager.requestState != 4)
                        interstitialManager.requestState = 0
                    interstitialManager.performRequest()
                }
                Action_LOAD_REW -> {
                    if (rewardedManager.requestState != 4)
                        rewardedManager.requestState = 0
                    rewardedManager.performRequest()
                }
                // The third argument is true only for interstitials. Casts are safe casts, so a
                // wrong type reaches show as null.
                Action_SHOW_INTER -> interstitialManager.show(
                    payload as? Activity, extra as? AdCallback, true
                )
                Action_SHOW_REW -> rewardedManager.show(
                    payload as? Activity, extra as? AdCallback, false
                )
                Action_ENABLE_TYPE -> {
                    val type = payload as AdType
                    val enabled = extra as Boolean
                    val typeFlag = type.flag
                    // Enabling sets the flag, saves the used formats when an application context
                    // exists and asks the matching controllers to load. Disabling only clears the
                    // bits and does not persist.
                    if (enabled) {
                        enabledTypes = typeFlag or enabledTypes
                        CoreSdk.application?.also { ctx ->
                            PrefsHelper.saveUsedFormats(PrefsHelper.getSharedPrefs(ctx), ctx, enabledTypes)
                        }
                        when (typeFlag) {
                            // Banner enabling wakes every banner controller, whatever its size.
                            AdType.Banner.flag -> bannerManagers.forEach {
                                it.value.requestIfNeeded()
                            }
                            AdType.Interstitial.flag -> interstitialManager.requestIfNeeded()
                            AdType.Rewarded.flag -> rewardedManager.requestIfNeeded()
                        }
                    } else enabledTypes = enabledTypes and typeFlag.inv()
                }
                Action_BANNER_SIZE -> {
                    val manager = bannerManagers[payload as AdSize]
                    if (manager != null) manager.dispatchToQueue(1, extra as AdSize)
                }
                Action_SHOW_BANNER -> {
                    val container = payload as ViewContainer
                    val callback = extra as? ViewAd
                    // A container whose size already has a controller reuses it and skips the size
                    // bookkeeping below.
                    var manager = bannerManagers[container.size]
                    if (manager != null) {
                        manager.tryShow(container, callback)
                        return
                    }
                    // Before finishInit the new controller gets no network IDs. finishInit later
                    // rebuilds it with config.Banner and releases this one.
                    manager = if (initialized) BannerController(
                        config, config.Banner, container.size
                    ) else BannerController(
                        config, intArrayOf(), container.size
                    )
                    manager.managerRef = WeakReference(this@MediationManager)
                    val prefs = PrefsHelper.getSharedPrefs(container.context)
                    val size = container.size
                    try {
                        val baseSize = size.getBaseSize()
                        // Type 2 is adaptive, type 3 is inline
                        val baseIDSize = when (size.mode) {
                            2 -> 8
                            3 -> if (baseSize != null) 32 else 48
                            else -> 0
                        } or when (baseSize) {
                            AdSize.BANNER -> 1
                            AdSize.MEDIUM_RECTANGLE -> 2
                            AdSize.LEADERBOARD -> 4
                            else -> 0
                        }
                        val editor = prefs.edit()
                        // When the prefs version check passes, new bits are ORed into the stored
                        // mask and written only if they add something: stored 1 and new 9 writes
                        // 9, stored 9 and new 1 writes nothing. Otherwise the mask is overwritten.
                        if (PrefsHelper.checkPrefsVersion(editor, container.context, prefs)) {
                            val oldValue = prefs.getInt("using_banner_size", 0)
                            if (oldValue != (oldValue or baseIDSize)) {
                                editor.putInt("using_banner_size", oldValue or baseIDSize)
                                editor.apply()
                            }
                        } else {
                            editor.putInt("using_banner_size", baseIDSize)
                            editor.apply()
                        }
                    } catch (t: Throwable) {
                        Log.e("CAS", "Catch Save banner size:${t.javaClass.name}", t)
                    }
                    // The controller is registered even if the prefs update threw, so later
                    // containers of this size reuse it.
                    bannerManagers[container.size] = manager
                    manager.tryShow(container, callback)
                }
                Action_INIT_COMPLETE_DISPATCH -> {
                    val event = InitializationEvent(null, this@MediationManager)
                    // next is read before each callback, so the walk continues from the saved
                    // node. A throwing listener is logged and does not stop the rest.
                    var node = initListeners.head
                    while (node != null) {
                        val next = node.next
                        try {
                            node.value.onCASInitialized(event)
                        } catch (e: Throwable) {
                            Log.e("CAS", "Catched SafeEvent", e)
                        }
                        node = next
                    }
                    // Dropping the head empties the list, so listeners registered for init are
                    // notified only once.
                    initListeners.head = null
                }
                Action_SET_SESSION -> {
                    SessionState.current = SessionState(this@MediationManager, payload as AdCallback)
                }
                Action_CLEAR_SESSION -> {
                    // Only a session owned by this manager is cleared; another manager's session
                    // is left alone.
                    if (SessionState.current?.managerRef?.get() == this@MediationManager)
                        SessionState.current = null
                }
                Action_SCENE_CHANGED -> {
                    // A missing session makes this a no-op.
                    SessionState.current?.sceneChanged = true
                }
                Action_INIT_COMPLETE -> {
                    finishInit()
                }
                Action_NO_INTERNET -> {
                    // Same walk as the success dispatch but with an error message, and the list is
                    // not cleared, so the same listeners can still receive the later success
                    // event.
                    val event = InitializationEvent("No connection", this@MediationManager)
                    var node = initListeners.head
                    while (node != null) {
                        val next = node.next
                        try {
                            node.value.onCASInitialized(event)
                        } catch (e: Throwable) {
                            Log.e("CAS", "Catched SafeEvent", e)
                        }
                        node = next
                    }
                }
            }
        }
    }

    @WorkerThread
    fun applyConfig(newConfig: AdsInternalConfig?) {
        // A null argument reapplies the current config. The local copy below refers to the same
        // object as this.config once this assignment is done.
        if (newConfig != null) config = newConfig

        val context = CoreSdk.getContext()

        val cas = CAS.settings
        val config = config
        try {
            val sharePref = PrefsHelper.getSharedPrefs(context)
            val editor = sharePref.edit()
            // hasPref guards every restore from prefs, so values are read back only when
            // checkPrefsVersion accepts the stored data.
            val hasPref = PrefsHelper.checkPrefsVersion(editor, context, sharePref)

            // For each setting, a config value above -1 wins. Otherwise a value the app already
            // set is saved to prefs, and only if both are -1 is the saved value restored, which
            // may itself be -1.
            config.banner_refresh.let {
                if (it > -1) {
                    cas.bannerRefreshInterval = it
                } else {
                    val cacheRate = cas.bannerRefreshInterval
                    if (cacheRate > -1) editor.putInt("pref_banner_refresh", cacheRate)
                    else if (hasPref) {
                        cas.bannerRefreshInterval = sharePref.getInt("pref_banner_refresh", -1)
                    }
                }
            }
            config.inter_delay.let {
                if (it > -1) cas.interstitialInterval = if (it <= 0) 0 else it
                else {
                    val cacheDelay = cas.interstitialInterval
                    if (cacheDelay > -1)
                        editor.putInt("pref_inter_interval", cacheDelay)
                    else if (hasPref) {
                        cas.interstitialInterval = sharePref.getInt("pref_inter_interval", -1)
                    }
                }
            }
            // Loading mode never comes from config: an app value is persisted, and an unset one is
            // restored from prefs.
            cas.loadingMode.let {
                if (it > -1) editor.putInt("pref_load_mode", it)
                else if (hasPref) cas.loadingMode = sharePref.getInt("pref_load_mode", -1)
            }
            // Boolean settings are applied only when getOrPutBoolean returns non-null and the
            // prefs version is valid.
            cas.isCollectAnalyticsEnabled.let { currentState ->
                val newState = editor.getOrPutBoolean(sharePref, "pref_collect_analytics", currentState)
                if (newState != null && hasPref)
                    cas.isCollectAnalyticsEnabled = newState
            }
            cas.isAllowInterstitialAdsForRewarded.let { currentState ->
                val newState = editor.getOrPutBoolean(sharePref, "pref_allow_inter_for_rew", currentState)
                if (newState != null && hasPref)
                    cas.isAllowInterstitialAdsForRewarded = newState
            }
            editor.apply()
        } catch (t: Throwable) {
            Log.e("CAS", "Catch Edit CAS Prefs failed:${t.javaClass.name}", t)
        }

        config.privacy?.also { AdUtils.consentRegion = it }
        // Bit 1 means the config decides COPPA and bit 2 gives its value; bits 4 and 8 do the same
        // for CCPA. Each applies only while the current value is 0. Flag 7 yields COPPA 1 and CCPA
        // 2.
        config.privacyPref.also { flag ->
            if (AdUtils.coppa == 0 && (flag and 1) == 1)
                AdUtils.coppa = if ((flag and 2) == 2) 1 else 2
            if (AdUtils.ccpaConsent == 0 && (flag and 4) == 4)
                AdUtils.ccpaConsent = if ((flag and 8) == 8) 1 else 2
        }
        // Replaced only while adFlags is 4; test mode then adds bit 8 to the analytics value.
        if (AdUtils.adFlags == 4) {
            AdUtils.adFlags = this.config.collectAnalytics
            if (MediationRegistry.testMode == true) AdUtils.adFlags = AdUtils.adFlags or 8
        }
        // Only a positive config value overrides MediationRegistry.cancelNetLvl.
        config.cancelNetLvl.also { if (it > 0) MediationRegistry.cancelNetLvl = it }
        // A commission of 30 gives a revenue share of 0.7. Values outside 0..100 leave the share
        // unchanged.
        config.revenueCommission.also { value ->
            if (value in 0..100) MediationRegistry.revenueShare = 1f - value / 100f
        }
        // Marked actual here, so a config that reaches this point is treated as current from now
        // on.
        config.actual = true

        // Provider positions match the positions in the per-format eCPM arrays; null entries are
        // logged and skipped, and providers with no registered adapter are ignored.
        config.providers.forEachIndexed { index, data ->
            if (data == null) {
                Log.w("CAS", "Create are empty info")
            } else {
                MediationRegistry.getAdapter(data.networkName)?.also {
                    // An app ID from the config fills only an adapter that has none, and only for
                    // the network names listed; other names keep the empty ID.
                    if (it.appID.isEmpty()) {
                        when (it.net) {
                            "AdMob" -> config.admob_app_id
                            "MAX", "AppLovin" -> config.applovin_app_id
                            "IronSource" -> config.ironsource_app_id
                            else -> null
                        }?.also { appId -> it.appID = appId }
                    }

                    // Indices 0, 1, 2 stand for banner, interstitial and rewarded. Each keeps the
                    // larger of its current eCPM and the config value, so applying a config can
                    // raise but never lower it. Short arrays are skipped.
                    for (typeId in 0 until 3) {
                        val networkEcpm = when (typeId) {
                            0 -> config.bEcpm
                            1 -> config.iEcpm
                            else -> config.rEcpm
                        }
                        if (index < networkEcpm.size)
                            it.adTypeECPM[typeId] = max(
                                networkEcpm[index], it.adTypeECPM[typeId]
                            )
                    }
                    // A failure in one adapter's settings is logged and does not stop the
                    // remaining providers.
                    try {
                        it.prepareSettings(data)
                    } catch (t: Throwable) {
                        Log.e("CAS", "Catch [${data.version}] Prepare settings failed:${t.javaClass.name}", t)
                    }
                }
            }
        }

        // Only adapters that report early init are started here; the rest are left for later.
        MediationRegistry.adapters?.forEach {
            if (it.value.isEarlyInit()) it.value.initialize()
        }

        // Device info is set up with the final config before initialization completes.
        BidUtils.initDeviceInfo(context, this.config, managerId)

        finishInit()
    }

    @WorkerThread
    fun finishInit() {
        // Continues only when runOrQueue returns true for an Action_INIT_COMPLETE action, which
        // itself calls finishInit when run.
        if (!CallScheduler.runOrQueue(ManagerAction(Action_INIT_COMPLETE))) return
        initialized = true

        if (MediationRegistry.testMode == true)
            Log.e(
                "CAS", "Initialization complete in TEST AD MODE by CAS version: " + "2.9.8" +
                        " for enabled placements: " + enabledTypes.toString(2) +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!" +
                        "\nMake sure you replace these test ad mode to FALSE before publishing your app." +
                        "\n!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!"
            )
        else Log.d(
            "CAS", "Initialization complete with id: " + managerId + " by CAS version: " + "2.9.8" +
                    " for enabled placements: " + enabledTypes.toString(2)
        )

        // Banner controllers are rebuilt for every known size with config.Banner. Each new
        // controller is handed its predecessor through release, and the map is then swapped whole.
        val managerRef = WeakReference(this)
        val newBannerManagers = LinkedHashMap<AdSize, BannerController>()
        for (entry in bannerManagers) {
            val controller = BannerController(config, config.Banner, entry.key)
            controller.managerRef = managerRef
            controller.release(entry.value)
            newBannerManagers[entry.key] = controller
        }
        bannerManagers = newBannerManagers

        // release receives the old controller from before this assignment. A format that is not
        // enabled gets a fresh controller without handover.
        interstitialManager = MediationController(AdType.Interstitial, config, config.Interstitial, null)
            .also {
            it.managerRef = managerRef
            if ((enabledTypes and AdType.Interstitial.flag) == AdType.Interstitial.flag)
                it.release(interstitialManager)
        }

        rewardedManager = MediationController(AdType.Rewarded, config, config.Rewarded, null).also {
            it.managerRef = managerRef
            if ((enabledTypes and AdType.Rewarded.flag) == AdType.Rewarded.flag)
                it.release(rewardedManager)
        }

        // Listeners are notified on the main thread, and only if any are still registered.
        if (initListeners.head != null)
            CallScheduler.postToMain(ManagerAction(Action_INIT_COMPLETE_DISPATCH))
    }
}
