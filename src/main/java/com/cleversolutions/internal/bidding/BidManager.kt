/*
 * Runs the content stage of bidding for one ad type. findBestUnit picks the highest bid among the
 * units, sendWinNotice sends the winner its clearing price and then loads its ad, and
 * sendLossNotice tells the other bidders they lost. As MediationHost and AdStateListener it
 * receives the loading agent's callbacks, guarded by the loader TimeoutTimer. Results reach the
 * controller only through a weak reference, and each step stops or logs once the controller is
 * gone.
 */
package com.cleversolutions.internal.bidding

import android.content.Context
import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.bidding.BidAgent
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.bidding.BidInfo
import com.cleversolutions.ads.bidding.BidListener
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.mediation.AdStateListener
import com.cleversolutions.internal.mediation.MediationController
import com.cleversolutions.internal.mediation.MediationHost
import com.cleversolutions.internal.mediation.TimeoutTimer
import org.json.JSONObject
import java.lang.ref.WeakReference

class BidManager(
    @JvmField val adType: AdType,
    @JvmField val units: Array<BidAgent>,
    @JvmField var managerRef: WeakReference<MediationController>
) : MediationHost, AdStateListener {

    /**
     * Reposted to the worker whenever a unit's bid request fails, so the request round continues.
     */
    var bidTask: BidTask? = null

    /**
     * loadContent schedules it for the ad; onAdLoaded, onAdFailedToLoad or a load exception
     * cancels it.
     */
    val loader = TimeoutTimer()

    val manager: MediationController?
        get() = managerRef.get()

    /**
     * The controller's current request floor, read on each use; 0.0 when the controller is already gone.
     */
    val basePrice get() = managerRef.get()?.requestFloor ?: 0.0

    fun formatLog(message: String, network: String?): String {
        val type = managerRef.get()?.typeName ?: "Detached"
        // Example: "<type> Bidding | [net] message", or without the bracket part when network is
        // null or empty.
        return if (network.isNullOrEmpty()) "$type Bidding | $message"
        else "$type Bidding | [$network] $message"
    }

    /**
     * Errors passed here are dropped; only logMessage and logWarning write to the log.
     */
    override fun reportError(message: String) {
    }

    /**
     * Null when either the controller or its context reference has been collected.
     */
    override val context: Context?
        get() = managerRef.get()?.contextRef?.get()

    override fun logMessage(message: String) {
        Log.w("CAS", formatLog(message, null))
    }

    fun logWarning(message: String, network: String) {
        Log.w("CAS", formatLog(message, network))
    }

    /**
     * Nothing is reported once the controller is gone.
     */
    fun reportUnit(unit: BidAgent) {
        managerRef.get()?.notifyAdShown(unit)
    }

    @WorkerThread
    fun onBidRequestFailed(unit: BidAgent, error: BidError) {
        reportUnit(unit)
        // The request task is reposted to the worker. The timer is cancelled only if it is timing
        // this unit.
        val task = bidTask
        if (task != null) {
            CallScheduler.postToWorker(task)
            if (task.evaluator.isOwnedBy(unit))
                task.evaluator.cancel()
        } else {
            logMessage("Request task is null")
        }
    }

    fun findBestUnit(): BidAgent? {
        var largest: BidAgent? = null
        // Example: prices 1.2, none, 1.5, 1.5 leave the fourth unit as the best.
        for (unit in units) {
            // Units without a bid are skipped. On equal prices the later unit wins, because it
            // replaces the best unless the best is strictly higher. Null when no unit has a bid.
            if (unit.hasBid() && (largest == null || !(largest.price > unit.price)))
                largest = unit
        }
        return largest
    }

    override fun onAdReady(agent: MediationAdBase) {
        // Not used for this controller
    }

    @WorkerThread
    override fun onAdLoaded(agent: MediationAdBase) {
        // The timer is cancelled first so it cannot fire for an ad that has already loaded.
        loader.cancel()
        // Detaches this host first so the agent sends no further callbacks here.
        agent.setMediationListener(null)
        val manager = managerRef.get() ?: return
        // When no unit owns the agent no loss notices go out, but resetRequest still runs.
        val unit = units.find { it.agent == agent }
        if (unit != null) {
            // Every other unit holding a bid gets a loss notice with code 102 and this unit's
            // price.
            sendLossNotice(unit, BidInfo(102, unit.price, unit.networkName))
        }
        manager.resetRequest()
    }

    /**
     * The unit passed in is skipped, as are units without a bid; passing null notifies every
     * bidder.
     */
    @WorkerThread
    fun sendLossNotice(unit: BidAgent?, info: BidInfo) {
        val log = StringBuilder("Send Loss notice, clearing price ${info.price}:")
        units.forEach {
            try {
                // A failure from one unit is logged and does not stop notices to the rest.
                if (it != unit && it.hasBid()) {
                    log.append(" ").append(it.networkName)
                    it.expireBid(info)
                }
            } catch (e: Throwable) {
                logWarning("Send Loss notice failed: $e", it.networkName)
            }
        }
    }

    @WorkerThread
    override fun onAdFailedToLoad(agent: MediationAdBase) {
        // As in onAdLoaded, the timer is cancelled and this host detached before anything else.
        loader.cancel()

        agent.setMediationListener(null)
        // With the controller gone nothing further happens, not even the next request.
        val manager = managerRef.get() ?: return
        val unit = units.find { it.agent == agent }
        if (unit != null) {
            // State 4 hands the listener back to the unit and disables it. Any other state marks
            // the unit failed with 360000L.
            if (agent.state == 4) {
                agent.setMediationListener(unit)
                unit.markDisabled()
            } else {
                unit.setFailure(360000L)
            }
            manager.notifyAdShown(unit)
        }
        // A new request is made even when no unit owns the agent.
        manager.performRequest()
    }

    @WorkerThread
    fun sendWinNotice(unit: BidAgent, startPrice: Double) {
        // The clearing price is the highest other price below the winner's, starting from
        // startPrice. Example: winner 2.0, others 1.5 and 2.5, start 0 gives 1.5. With no lower
        // price it becomes 2.0 * 0.8 = 1.6.
        var clearPrice = startPrice
        // Example: start 1.8 with another unit at 1.5 keeps 1.8; a winner at 3.0 alone from start
        // 0 gets 2.4.
        units.forEach {
            if (it != unit && clearPrice < it.price && it.price < unit.price) {
                clearPrice = it.price
            }
        }
        // Optimistically assume that price will fill everything to floor
        if (clearPrice < 0.0001) clearPrice = unit.price * 0.8
        unit.notifyWin(clearPrice, object : BidListener {
            override fun onBidLoaded(data: JSONObject) {
                // Content loads whether the win notice succeeds or fails.
                loadContent(unit)
            }

            override fun onBidFailed(error: BidError) {
                logWarning("Failed Win notice: ${error.data as String} Code: ${error.maxDepth}", unit.networkName)
                loadContent(unit)
            }
        })
    }

    /**
     * Reuses the unit's agent or creates one, attaches it to the unit with this manager and
     * listens to it before its state is checked.
     */
    private fun loadContent(unit: BidAgent) {
        val manager = managerRef.get()
        if (manager == null) {
            logMessage("Load ad content called but manager detached")
            return
        }
        try {
            val ad = unit.agent ?: unit.createAgent()
            unit.attachAgent(ad, this)
            ad.setMediationListener(this)
            // In state 2 nothing more happens here, and this host stays attached as the listener.
            if (ad.state == 2) {
                return
            }
            if (ad.isReady()) {
                // A ready ad goes straight to onAdLoaded, which cancels the unstarted timer and
                // sends the loss notices.
                onAdLoaded(ad)
                return
            }
            // Otherwise the loader timer is started for the ad.
            loader.schedule(ad)
        } catch (e: Throwable) {
            logWarning("Load content failed: $e", unit.networkName)
            loader.cancel()
            // Bad current unit, if failed exception.
            // Disable for a while to prevent repeated failing attempts to load
            unit.setFailure(360000L)
            // The controller is notified and asked for a new request, so the chain continues after
            // the failure.
            manager.notifyAdShown(unit)
            manager.performRequest()
        }
    }
}
