/*
 * Base for a network's bidding unit, which holds at most one BidResponse and reports a win or a
 * loss by calling that response's nurl or lurl. The response's pending flag lets each of those
 * URLs fire only once. HTTP results and the load callbacks of a bound MediationAdBase become
 * either success or failure. Success goes through notifySuccess, which stores the price and hands
 * the unit to the BidManager held weakly in bidManagerRef. Failure goes through handleError, which
 * reports to that manager and sets a retry delay chosen by the error code.
 */
package com.cleversolutions.ads.bidding

import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.BaseNetworkAdapter
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.ads.mediation.NetworkInfo
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.BidHttpTask
import com.cleversolutions.internal.BidHttpTask.BidHttpListener
import com.cleversolutions.internal.HttpResponse
import com.cleversolutions.internal.bidding.BidAdapter
import com.cleversolutions.internal.bidding.BidManager
import com.cleversolutions.internal.bidding.BidUtils
import com.cleversolutions.internal.mediation.AdStateListener
import com.cleversolutions.internal.mediation.BannerController
import com.cleversolutions.internal.mediation.MediationRegistry
import httpclient.RouteRequest
import org.json.JSONObject
import java.lang.ref.WeakReference
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

abstract class BidAgent(
        @JvmField val adTypeFlag: Int,
        data: NetworkInfo
) : BaseNetworkAdapter(data), AdStateListener, BidListener, BidHttpListener {

    /**
     * A bid is treated as expired only once the current time has passed this value; see expireBid.
     */
    @JvmField
    var expireTime = 0L

    @JvmField
    var bidManagerRef: WeakReference<BidManager>? = null

    @JvmField
    var bid: BidResponse? = null

    @JvmField
    var agent: MediationAdBase? = null

    /**
     * Price of the last successful bid, shown in errorMessage and reset to 0 on any failure.
     */
    @JvmField
    var lastPrice = 0.0

    init {
        networkPriority = 1
    }

    final override val placementId: String?
        get() = null

    /**
     * Maps the flag to its AdType; an unknown flag gives None.
     */
    final override val adType: AdType
        get() = when (adTypeFlag) {
            AdType.Banner.flag -> AdType.Banner
            AdType.Interstitial.flag -> AdType.Interstitial
            AdType.Rewarded.flag -> AdType.Rewarded
            AdType.Native.flag -> AdType.Native
            else -> AdType.None
        }

    /**
     * Zero while no bid is held.
     */
    final override val price: Double
        get() = bid?.price ?: 0.0

    /**
     * A bid counts only while state is 0, the state that notifySuccess sets.
     */
    open fun hasBid(): Boolean = bid != null && state == 0

    open fun isHandled(sdk: String?, data: NetworkInfo): Boolean = false

    @WorkerThread
    abstract fun createAgent(): MediationAdBase

    @WorkerThread
    open fun prepareBid(item: BidAdapter) {
        // The base implementation only collects the request values
        val context = item.context
        val testMode = MediationRegistry.testMode == true
        val settings = CAS.settings
        val floor: String = DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH))
                .format(item.price)
    }

    /**
     * Call only from Worker Thread*/
    @WorkerThread
    open fun expireBid(info: BidInfo) {
        val code = info.code
        val price = info.price
        // Nothing happens while expireTime is still now or later, so the bid is kept until that
        // moment passes.
        if (expireTime >= System.currentTimeMillis()) return
        agent?.let {
            it.logInfo("Ad has Expired")
            it.disposeSafely()
            agent = null
        }
        val response = bid
        if (response != null) {
            var notifyUrl: String? = null
            // The loss URL fires only on the first expiry of a pending response, with the price
            // and code from info applied as macros.
            if (response.pending) {
                response.pending = false
                val url = response.payload?.optString("lurl")
                if (!url.isNullOrEmpty())
                    notifyUrl = BidUtils.applyMacros(url, price, code, response)
            }
            notifyUrl?.let {
                sendBidRequest(it, null)
            }
        }
        clearBid()
    }

    /**
     * Call only from Worker Thread*/
    @WorkerThread
    open fun notifyWin(price: Double, callback: BidListener) {
        val jsonBid = bid
        if (jsonBid == null) {
            callback.onBidFailed(BidError(0, "Bid is null", null))
            return
        }
        var url: String? = null
        // The win URL is sent only once per response; if it was already used or is absent, the
        // callback succeeds at once with an empty JSON object.
        if (jsonBid.pending) {
            jsonBid.pending = false
            val value = jsonBid.payload?.optString("nurl")
            if (!value.isNullOrEmpty())
                url = BidUtils.applyMacros(value, price, 0, jsonBid)
        }
        if (url != null) {
            sendBidRequest(url, callback)
        } else {
            callback.onBidLoaded(JSONObject())
        }
    }

    @WorkerThread
    fun notifySuccess() {
        // State 0 is what hasBid checks for a usable bid.
        state = 0
        lastPrice = price
        errorMessage = "Last: %.4f".format(lastPrice)

        // With no live manager, only the local state is updated.
        val bidManager = bidManagerRef?.get() ?: return
        bidManager.reportUnit(this)
        val bidTask = bidManager.bidTask
        // During an active bid task, the price is applied as the controller's request floor and
        // the task is posted again; otherwise the manager's floor is applied and its result is
        // resolved directly.
        if (bidTask != null) {
            val price = price
            val controller = bidTask.controllerRef.get()
            controller?.manager?.applyRequestFloor(price)

            CallScheduler.postToWorker(bidTask)

            // A unit that owns the task's evaluator cancels it; otherwise a completion message is
            // logged only while the controller is still alive.
            if (bidTask.evaluator.isOwnedBy(this)) {
                bidTask.evaluator.cancel()
            } else if (bidTask.controllerRef.get() != null) {
                bidManager.logMessage("[$networkName] Bid request complete")
            }
        } else {
            val manager = bidManager.manager
            if (manager != null) {
                manager.applyRequestFloor(price)
                manager.resolveResult()
            }
        }
    }

    open fun clearBid() {
        bid = null
    }

    fun bindAgent(agent: MediationAdBase) {
        val manager = bidManagerRef?.get()
        // Requires a live manager; a cleared reference throws here.
        attachAgent(agent, manager!!)
    }

    fun attachAgent(agent: MediationAdBase, manager: BidManager) {
        // The agent is prepared with this unit's current bid price, and a banner agent takes its
        // size from an active BannerController.
        agent.prepare(manager.adType, manager, price, networkInfo)
        agent.networkPriority = networkPriority
        val activeManager = manager.manager
        if (agent is ViewMediationAd && activeManager is BannerController)
            agent.size = activeManager.adSize
        this.agent = agent
    }

    final override fun onAdFailedToLoad(ad: MediationAdBase) {
        ad.setMediationListener(null)
        // Callbacks from any ad other than the bound agent are ignored once their listener is
        // removed; a failed banner agent is also disposed.
        if (agent == ad) {
            if (adTypeFlag == AdType.Banner.flag) {
                ad.disposeSafely()
            }
            handleError(BidError(ad.errorCode, ad.errorMessage, null))
        }
    }

    override fun onAdLoaded(ad: MediationAdBase) {
        ad.setMediationListener(null)
        if (agent == ad)
            notifySuccess()
    }

    @WorkerThread
    final override fun onBidLoaded(json: JSONObject) {
        notifySuccess()
    }

    @WorkerThread
    final override fun onBidFailed(error: BidError) {
        handleError(error)
    }

    final override fun handleResponse(response: HttpResponse) {
        val json = response.json()
        // Status 400 fails with code 0 and status 204 fails with code 3; any other status succeeds
        // only if no transport error was recorded and a JSON body is present.
        when (response.statusCode) {
            400 -> handleError(BidError(0, "Invalid Bid request", json))

            204 -> handleError(BidError(3, "No bid", json))

            else -> {
                val error = response.error
                if (error != null) {
                    handleError(BidError(0, error.toString(), json))
                } else if (json == null) {
                    handleError(BidError(0, "Response is empty", null))
                } else {
                    notifySuccess()
                }
            }
        }
    }

    @WorkerThread
    fun handleError(error: BidError) {
        // The error's maxDepth field carries its code, and its data field carries its message.
        errorMessage = "Last: %.4f".format(lastPrice) + " Error: " + (error.data as String)

        bidManagerRef?.get()?.onBidRequestFailed(this, error)

        // Change the state for repeat Request info
        when (error.maxDepth) {
            2 -> setFailure(10_000L)
            6, 1004 -> setFailure(360_000L)
            else -> setFailure(-1000L)
        }
    }

    /**
     * Only from Worker Thread*/
    @WorkerThread
    final override fun setFailure(delay: Long) {
        // Every failure drops the held bid and the last price before the base class records the
        // delay.
        lastPrice = 0.0
        clearBid()
        super.setFailure(delay)
    }

    /**
     * Only from Worker Thread*/
    @WorkerThread
    final override fun markDisabled() {
        // State 4 marks the unit as disabled, and the manager is told of a 408 "Timeout" error.
        state = 4
        bidManagerRef?.get()?.onBidRequestFailed(this, BidError(408, "Timeout", null))
    }

    companion object {
        /**
         * Sends a notification request to the given url.
         *
         * Call only from Worker Thread.*/
        @JvmStatic
        @WorkerThread
        fun sendBidRequest(url: String, callback: BidListener?) {
            // run returns the BidHttpTask built from the configured builder, and that task is
            // posted to the IO handler.
            val request = RouteRequest.Builder().run {
                setUrl(url)
                headers.set("Accept-Charset", "UTF-8")
                headers.set("Accept-Language", "en-US")
                headers.set("x-openrtb-version", "2.5")
                headers.set("User-Agent", "CAS/2.9.8")
                BidHttpTask(this, null, null, callback)
            }
            CallScheduler.ioHandler.post(request)
        }
    }
}
