/*
 * Loads and shows ads of one format by running bidding units (BidManager) alongside a waterfall of
 * network configs (Waterfall), both built in the constructor from indexes into the remote provider
 * list. performRequest starts a BidTask on a worker and attaches the waterfall, and resolveResult,
 * once both sides are finished, picks the higher price, sends win or loss notices and reports
 * through notifyLoaded or notifyLoadFailed. A failed load schedules a retry with a growing delay
 * unless the loading mode is 5. show checks its preconditions, then takes the agent chosen by
 * selectAgent or falls back to an interstitial redirect or a last page ad. requestState,
 * requestFloor, pendingTimer and autoRequestCount are shared across these calls and must be
 * updated on the worker thread where annotated.
 */
package com.cleversolutions.internal.mediation

import ads.util.AdUtils
import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdNetwork
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.bidding.BidAgent
import com.cleversolutions.ads.bidding.BidInfo
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.basement.Job
import com.cleversolutions.internal.AdsInternalConfig
import com.cleversolutions.internal.CoreSdk
import com.cleversolutions.internal.baseRetryDelay
import com.cleversolutions.internal.errorMessage
import com.cleversolutions.internal.formatPrice
import com.cleversolutions.internal.bidding.BidManager
import com.cleversolutions.internal.bidding.BidTask
import com.cleversolutions.internal.bidding.CrossMediationBid
import com.cleversolutions.internal.content.FullscreenAd
import com.cleversolutions.lastpagead.LastPageAd
import java.lang.ref.WeakReference

/**
 * The constructor runs two passes over waterfallData, bidding first, so that a network which
 * produced a bid agent is left out of the waterfall.
 */
open class MediationController(
    val adType: AdType,
    remoteData: AdsInternalConfig,
    waterfallData: IntArray,
    adSize: AdSize?
) {
    /**
     * Holds the bid agents from the first pass, except cross mediation units, or no units at all
     * for sizes under 50 high.
     */
    val bidding: BidManager
    /**
     * Holds the providers accepted in the second pass, in waterfallData order.
     */
    val waterfall: Waterfall

    /**
     * Held weakly, and cleared by release, after which getManager returns null and the notify and
     * request methods return early.
     */
    var managerRef: WeakReference<MediationManager>? = null
    /**
     * Replaced by each show call given an activity, and reused by BidTask creation and by shows
     * without an activity.
     */
    var contextRef = WeakReference<Context?>(null)

    /**
     * The scheduled automatic retry; it is cancelled before a new one is posted, so only the
     * latest stays pending.
     */
    private var pendingTimer: Job? = null
    /**
     * Counts automatic retries since the last successful load; it multiplies the retry delay and
     * is reset by resetRequest.
     */
    private var autoRequestCount = 0

    /**
     * notifyLoaded also treats 3 as already loaded.
     */
    var requestState = 0 // 0-Idle, 1-Loaded, 2-Failed, 4-Waiting for initialization
    /**
     * Only grows within one request through applyRequestFloor; performRequest and resolveResult
     * set it back to zero.
     */
    var requestFloor = 0.0

    init {
        val providers = remoteData.providers
        val logTag = if (adSize == null) adType.name else adType.name + adSize
        // Collect Bidding units
        val activeBiddingAgents = ArrayList<BidAgent>()
        // Only actual remote data yields networks; otherwise both bidding and waterfall end up
        // empty.
        if (remoteData.actual) {
            waterfallData.forEach { i ->
                if (i > providers.size - 1)
                    return@forEach
                val provider = providers[i] ?: return@forEach
                // Check if already have connected Bidding network
                if (hasBiddingUnit(provider.networkName, activeBiddingAgents))
                    return@forEach
                val adapter = MediationRegistry.getAdapter(provider.networkName)
                // Adapters in state 5 are not asked for bidding, and the same state keeps them out
                // of the waterfall below.
                if (adapter != null && adapter.state != 5) {
                    try {
                        // A null result means the provider has no bid unit; a thrown error only
                        // drops the bid unit, so the provider can still enter the waterfall.
                        val bidUnit = adapter.initBidding(adType.flag, provider, adSize)
                        if (bidUnit != null) activeBiddingAgents.add(bidUnit)
                    } catch (e: NotImplementedError) {
                        // Skipped without a message
                    } catch (e: Throwable) {
                        Log.e("CAS", "$logTag [${provider.networkName}] $e")
                    }
                }
            }
        }
        val agents = ArrayList<NetworkConfig>()
        var maxAdapterLvl = 0
        // Second pass: providers whose network already has a bid agent are skipped, so they never
        // appear in both places.
        if (remoteData.actual) {
            waterfallData.forEach { i ->
                try {
                    if (i > providers.size - 1)
                        return@forEach
                    val provider = providers[i] ?: return@forEach
                    // Check if already have connected Bidding network
                    if (hasBiddingUnit(provider.networkName, activeBiddingAgents))
                        return@forEach
                    val adapter = MediationRegistry.getAdapter(provider.networkName)
                    if (adapter != null) {
                        if (adapter.state == 1)
                            // Runs before the state 5 check, so validation can decide whether this
                            // provider is accepted.
                            adapter.validateBeforeInit()
                        if (adapter.state != 5) {
                            if (provider.getLevel() > maxAdapterLvl) {
                                maxAdapterLvl = provider.getLevel()
                            }
                            agents.add(provider)
                        }
                    }
                } catch (t: Throwable) {
                    // A failure on one provider is logged and the loop continues with the next
                    // index.
                    Log.e("CAS", "Catch $logTag:${t.message}", t)
                }
            }
        }

        // The level is dropped for Rewarded or short waterfalls, e.g. five accepted providers of
        // level 3 give Waterfall a level of 0.
        if (adType == AdType.Rewarded || agents.size < 6) {
            maxAdapterLvl = 0
        }

        // Create and Init Bidding Room
        val managerRef = WeakReference(this)
        // Under 50 high the bidding room is empty, and networks with bid agents stay out of the
        // waterfall because the second pass already excluded them.
        bidding = if (adSize != null && adSize.height < 50) {
            BidManager(adType, emptyArray(), managerRef)
        } else {
            // Cross mediation units are excluded from the bidding room
            val units = activeBiddingAgents.toMutableList()
            // Every CrossMediationBid is removed; the check only decides whether a warning is
            // logged when no active agent handles its mediator and network info.
            units.removeAll { unit ->
                if (unit is CrossMediationBid) {
                    val isEnabled = activeBiddingAgents.any { agent ->
                        agent.isHandled(unit.mediatorName?.lowercase(), unit.networkInfo)
                    }
                    if (!isEnabled) Log.w(
                        "CAS", "$logTag Cross mediation enable failed"
                                + " ${unit.networkName} <- ${unit.mediatorName}"
                    )
                    true
                } else {
                    false
                }
            }
            BidManager(adType, units.toTypedArray(), managerRef)
        }
        waterfall = Waterfall(adType, agents, maxAdapterLvl, managerRef)
    }

    companion object {
        @JvmStatic
        fun hasBiddingUnit(name: String, activeUnits: ArrayList<BidAgent>): Boolean {
            // Maps two provider names to the names their bid agents report, e.g. "AppLovin"
            // matches an agent named "MAX"; the scan is linear over the active units.
            val networkName = when (name) {
                "AppLovin" -> "MAX"
                "Fyber" -> "FairBid"
                else -> name
            }
            activeUnits.forEach {
                if (it.networkName == networkName) return true
            }
            return false
        }
    }

    /**
     * Compares the best ready bid with the ready waterfall agent; with allowTryFreeAgents it also
     * creates a fresh agent at the returned agent's waterfall index.
     */
    fun selectAgent(allowTryFreeAgents: Boolean): MediationAdBase? {
        val adapterAgent = waterfall.findReadyAgent()
        // Best bid with an agent ready to show
        val hasNetwork = CallScheduler.isReady()
        var bestBidder: BidAgent? = null
        for (unit in bidding.units) {
            // On equal prices the later unit replaces the earlier one, e.g. two bids of 1.0 leave
            // the second as bestBidder.
            if (unit.hasBid() && (bestBidder == null || !(bestBidder.price > unit.price))) {
                val agent = unit.agent
                if (agent != null && agent.isReady()) {
                    if (!hasNetwork && !agent.isPreloadAllowed()) {
                        agent.logInfo("Ready but show are not allowed without network connection")
                    } else {
                        bestBidder = unit
                    }
                }
            }
        }

        if (bestBidder != null) {
            val bidPrice = bestBidder.price
            // With no ready waterfall agent a zero price is assumed, so a bid of exactly 0.0 loses
            // and the method returns null.
            val adapterPrice = adapterAgent?.price ?: 0.0
            if (adapterPrice < bidPrice) {
                val mediationBid = bestBidder.agent
                if (mediationBid != null) {
                    // Detach the agent from the bidding unit
                    val agent = bestBidder.agent
                    if (agent != null) agent.setMediationListener(null)
                    bestBidder.clearBid()
                    bestBidder.agent = null
                    return mediationBid
                }
            }
        }
        if (adapterAgent != null) {
            if (allowTryFreeAgents) {
                val index = adapterAgent.loadId
                // loadId must be a valid config position before a replacement agent is created;
                // the ready agent is returned either way.
                if (index > -1 && index < waterfall.configs.size) {
                    val config = waterfall.configs[index]
                    val adapter = MediationRegistry.getAdapter(config.networkName)
                    if (adapter != null) {
                        waterfall.createAgent(index, adapter, config)
                    } else {
                        waterfall.logMessage("Try Free agent but Network Adapter not found.")
                    }
                } else {
                    waterfall.logMessage("Try Free agent with invalid index: $index")
                }
            }
            return adapterAgent
        }
        return null
    }

    fun applyRequestFloor(price: Double) {
        // Only raises the floor, e.g. floor 0.5 ignores 0.3 and becomes 0.8 for 0.8.
        if (!(requestFloor < price)) return
        requestFloor = price
        logInfo("Apply request floor ${formatPrice(price)}")
    }

    /**
     * With a last page ad available, a load failure is reported as loaded, and failure listeners
     * fire only from the idle state or while the request waits for initialization.
     */
    open fun notifyLoadFailed(error: Int) {
        // Without a manager nothing is reported and no retry is scheduled.
        val manager = getManager() ?: return
        val isLastPage = manager.lastPageAd
        if (isLastPage != null) {
            notifyLoaded()
        } else if (requestState == 0 || requestState == 4) {
            requestState = 2
            val message = errorMessage(error)
            manager.loadListeners.forEach { listener ->
                try {
                    listener.onAdFailedToLoad(adType, message)
                } catch (t: Throwable) {
                    Log.e("CAS", "Catched SafeEvent", t)
                }
            }
        }
        // A negative mode counts as 2; mode 5 turns off automatic retries here.
        val mode = CAS.settings.loadingMode
        if ((if (mode < 0) 2 else mode) == 5)
            return
        // With no agents and no bid units a retry could not find any ad, so none is scheduled.
        if (waterfall.agents.isEmpty() && bidding.units.isEmpty())
            return
        // The timer holds only a weak reference, so a pending retry does not keep a released
        // controller alive.
        val controllerRef = WeakReference(this)
        pendingTimer?.cancel()
        autoRequestCount++
        val waitMsec = baseRetryDelay() / 10L * autoRequestCount
        logInfo("Wait of automatic request after $waitMsec millis")
        pendingTimer = CallScheduler.postDelayed(waitMsec) {
            controllerRef.get()?.requestIfNeeded()
        }
    }

    fun notifyLoaded() {
        // Listeners fire once per transition into the loaded state; repeated calls while loaded do
        // nothing.
        if (requestState == 1 || requestState == 3)
            return
        requestState = 1
        getManager()?.loadListeners?.forEach { listener ->
            try {
                listener.onAdLoaded(adType)
            } catch (t: Throwable) {
                Log.e("CAS", "Catched SafeEvent", t)
            }
        }
    }

    fun notifyAdShown(agent: AdNetwork) {
        // Each listener runs in its own try block, so one failing listener does not stop the rest.
        getManager()?.adListeners?.forEach { listener ->
            try {
                listener.onEvent()
            } catch (t: Throwable) {
                Log.e("CAS", "Catched SafeEvent", t)
            }
        }
    }

    @WorkerThread
    fun show(activity: Activity?, listener: AdCallback?, forced: Boolean) {
        // An explicit activity also becomes the stored context for later requests and redirected
        // shows.
        val context = if (activity != null) {
            contextRef = WeakReference(activity)
            activity
        } else {
            contextRef.get() as? Activity ?: CoreSdk.currentActivity
        }
        val presentAd = FullscreenAd(this, listener)
        if (context == null) {
            Log.e("CAS", typeName + "Activity to present ads are lost.")
            // Checks run in a fixed order, and the first one that fails reports its code and ends
            // the show.
            presentAd.failShow(0)
            return
        }
        val manager = getManager()
        if (manager == null || !manager.isEnabled(adType)) {
            presentAd.failShow(1002)
            return
        }
        // Only forced shows are limited by the interstitial interval, so the redirected
        // interstitial call below, passed false, skips this check.
        if (forced) {
            val interval = CAS.settings.interstitialInterval.coerceAtLeast(0)
            // Applies only to interstitials with a positive interval, failing while lastInterstitialCloseTime plus
            // the interval in milliseconds is still ahead of the current time.
            val intervalNotPassed = adType == AdType.Interstitial
                    && interval > 0 && MediationRegistry.lastInterstitialCloseTime.get() + interval * 1000L > System.currentTimeMillis()
            // E.g. an interval of 30 and a close 10000 ms ago: close + 30000 is still ahead of
            // now, so the show fails with 2001.
            if (intervalNotPassed) {
                presentAd.failShow(2001)
                return
            }
        }

        // Only one fullscreen ad is presented at a time.
        if (FullscreenAd.current != null) {
            presentAd.failShow(2002)
            AdUtils.logShowSkipped(adType.name, "Displayed:${FullscreenAd.current?.showAd?.networkName}")
            return
        }
        if (CoreSdk.isPaused) {
            presentAd.failShow(2003)
            AdUtils.logShowSkipped(adType.name, "AppPaused")
            return
        }
        // Select the best ready agent
        val bestBidder = selectAgent(false)
        if (bestBidder != null) {
            presentAd.tryShow(bestBidder)
            return
        }
        // A Rewarded show with no ready agent can be handed to the interstitial manager, using the
        // stored context as its activity.
        if (adType == AdType.Rewarded && CAS.settings.isAllowInterstitialAdsForRewarded == true &&
            manager.isEnabled(AdType.Interstitial)
        ) {
            val interstitial = manager.interstitialManager
            if (interstitial != null) {
                logInfo("Ad not ready. But impression redirected to Interstitial Ad")
                interstitial.show(contextRef.get() as? Activity, listener, false)
                return
            }
        }
        val lastPage = manager.lastPageAd
        if (lastPage != null) {
            // The last page ad is wrapped with this waterfall, as a final fallback before
            // reporting no fill.
            presentAd.tryShow(LastPageAd(lastPage, waterfall))
            return
        }
        logInfo("Show Failed. Ad are not ready to show.")
        FullscreenAd.reset()
        // The failure code depends on connectivity: 1001 when the scheduler reports a connection,
        // 2 otherwise.
        if (CallScheduler.isReady()) {
            AdUtils.logShowSkipped(adType.name, "NoFill")
            presentAd.failShow(1001)
        } else {
            AdUtils.logShowSkipped(adType.name, "NoNet")
            presentAd.failShow(2)
        }
    }

    @WorkerThread
    open fun release(controller: MediationController) {
        // Dispose Bidding
        controller.bidding.apply {
            loader.cancel()
            val task = bidTask
            if (task != null) {
                // Clearing the task's reference to the controller keeps a running bid task from
                // calling back into a released controller.
                task.controllerRef.clear()
                bidTask = null
            }
            units.forEach { e ->
                e.agent?.run {
                    disposeSafely()
                    setMediationListener(null)
                    managerRef = null
                }
                e.agent = null
                e.clearBid()
            }
        }
        // Dispose Waterfall
        controller.waterfall.apply {
            limiter.cancel()
            agents.forEachIndexed { index, adAgent ->
                if (adAgent != null) {
                    adAgent.disposeSafely()
                    adAgent.setMediationListener(null)
                    adAgent.managerRef = null
                    agents[index] = null
                }
            }
            // Setting the index to the size marks the waterfall as finished for the checks in
            // resolveResult.
            index = agents.size
        }

        controller.pendingTimer?.cancel()
        controller.pendingTimer = null
        controller.managerRef = null
        // Check auto restart
        val mode = CAS.settings.loadingMode
        // Restarts when the released controller was waiting for initialization, or when automatic
        // loading is on.
        if (controller.requestState == 4 || (if (mode < 0) 2 else mode) != 5) {
            performRequest()
        }
    }

    fun performRequest() {
        pendingTimer?.cancel()
        pendingTimer = null
        // A request without a manager is dropped silently.
        val manager = getManager() ?: return
        if (!manager.isEnabled(adType)) {
            logWarning("Request was rejected due to a disabled manager.")
            // Failure listeners fire only on the first rejection; later rejections while already
            // failed only log.
            if (requestState != 2) {
                requestState = 2
                val message = errorMessage(1002)
                manager.loadListeners.forEach { listener ->
                    try {
                        listener.onAdFailedToLoad(adType, message)
                    } catch (t: Throwable) {
                        Log.e("CAS", "Catched SafeEvent", t)
                    }
                }
            }
            return
        }
        // With nothing configured, test mode fails at once with 3; otherwise the first call waits
        // in state 4 and a second call made while still waiting fails with 3.
        if (waterfall.configs.isEmpty() && bidding.units.isEmpty()) {
            if (MediationRegistry.testMode == true) {
                notifyLoadFailed(3)
            } else {
                if (requestState == 4) {
                    notifyLoadFailed(3)
                } else {
                    logInfo("The request is pending until the initialization is complete.")
                }
                requestState = 4
            }
            return
        }

        requestFloor = 0.0
        bidding.apply {
            managerRef = WeakReference(this@MediationController)
            // A new BidTask starts only when none is pending and the loader is idle; otherwise the
            // floor is raised to the best existing bid.
            if (bidTask == null && !loader.isActive) {
                logInfo("Begin request")
                bidTask = BidTask(this, this@MediationController.contextRef.get()
                    ?: CoreSdk.getContext())
            } else {
                val existing = findBestUnit()
                if (existing != null) {
                    applyRequestFloor(existing.price)
                }
            }
            val task = bidTask
            if (task != null) {
                CallScheduler.postToWorker(task)
            }
        }
        // The waterfall is attached after the bid task has been posted.
        waterfall.attach(this)
    }

    open fun requestIfNeeded() {
        val mode = CAS.settings.loadingMode
        // The same mode rule as notifyLoadFailed: a negative value counts as 2, and 5 blocks the
        // request.
        if ((if (mode < 0) 2 else mode) != 5)
            performRequest()
    }

    @WorkerThread
    fun resolveResult() {
        // Nothing is decided until bidding and the waterfall have both finished; each of them
        // calls back here as it completes.
        if (bidding.bidTask != null || bidding.loader.isActive) {
            logInfo("Wait of Bidding request")
            return
        }
        if (waterfall.index < waterfall.agents.size) {
            logInfo("Wait of Waterfall request")
            return
        }
        requestFloor = 0.0
        val bidUnit = bidding.findBestUnit()
        val adapterAgent = waterfall.findReadyAgent()
        if (bidUnit != null) {
            val bidPrice = bidUnit.price
            val adapterPrice = adapterAgent?.price
            if (adapterPrice == null) {
                // Bid Win. Adapters empty.
                logInfo("Bidding wins with price ${formatPrice(bidPrice)}")
                // Price of the first waterfall position below the bid
                var lossPrice = -5.0
                for ((index, agent) in waterfall.agents.withIndex()) {
                    if (agent != null) {
                        // Agents in state 3 are ignored, and empty slots fall back to their config
                        // eCPM.
                        if (agent.state != 3 && agent.price < bidPrice) {
                            lossPrice = agent.price
                            break
                        }
                    } else if (index < waterfall.configs.size) {
                        val price = waterfall.getEcpm(waterfall.configs[index])
                        if (price > 0.0 && price < bidPrice) {
                            lossPrice = price
                            break
                        }
                    }
                }
                bidding.sendWinNotice(bidUnit, lossPrice)
                return
            }
            // The bid must be positive and strictly above the waterfall; a tie goes to the
            // waterfall branch below.
            if (bidPrice > 0.0 && adapterPrice < bidPrice) {
                // Bidding Choose, But Agent exist with price lower then best unit.
                logInfo(
                    "Bidding wins with price ${formatPrice(bidPrice)},"
                            + " Waterfall ${formatPrice(adapterPrice)}"
                )
                // The clearing price lies one tenth of the way from the waterfall price to the
                // bid, e.g. bid 2.0 and waterfall 1.0 give 1.1.
                bidding.sendWinNotice(bidUnit, (bidPrice - adapterPrice) * 0.1 + adapterPrice)
                return
            }
        }
        if (adapterAgent != null) {
            // Adapter Choose, And Bidding exist with price lower then best agent.
            val adapterPrice = adapterAgent.price
            logInfo(
                "Waterfall wins with price ${formatPrice(adapterPrice)}"
                        + if (bidUnit != null) ", Bidding ${formatPrice(bidUnit.price)}" else ""
            )
            bidding.sendLossNotice(
                null,
                BidInfo(
                    103, adapterPrice,
                    adapterAgent.networkName
                )
            )
            // Reset request state
            resetRequest()
            return
        }
        // No Ads Founded
        logInfo("Bidding and Waterfall No Fill")
        // Reports the highest error code among the waterfall agents, or 3 when no agent exists.
        var lastFailError = -1
        waterfall.agents.forEach { agent ->
            if (agent != null && lastFailError < agent.errorCode) {
                lastFailError = agent.errorCode
            }
        }
        if (lastFailError < 0) {
            notifyLoadFailed(3)
        } else {
            notifyLoadFailed(lastFailError)
        }
    }

    @WorkerThread
    open fun resetRequest() {
        pendingTimer?.cancel()
        pendingTimer = null
        autoRequestCount = 0
        notifyLoaded()
    }

    fun logInfo(message: String) {
        // The message is built but not printed
        StringBuilder().append(typeName).append(' ').append(message)
    }

    fun logWarning(message: String) {
        Log.w("CAS", "$typeName $message")
    }

    /**
     * Prefixes log lines and the lost activity error; subclasses can override it.
     */
    open val typeName: String
        get() = adType.name

    fun getManager(): MediationManager? = managerRef?.get()
}
