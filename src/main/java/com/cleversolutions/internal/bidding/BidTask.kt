package com.cleversolutions.internal.bidding

import android.content.Context
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.mediation.AdLoadListener
import com.cleversolutions.ads.mediation.MediationNetwork
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.mediation.MediationRegistry
import java.lang.ref.WeakReference

class BidTask(
    // Use weakReference because direct link will create circular reference
    controller: BidManager,
    context: Context
) : Runnable, AdLoadListener {

    val controllerRef: WeakReference<BidManager> = WeakReference(controller)
    val evaluator = BidAdapter(context)
    private val flowLog = StringBuilder()

    @WorkerThread
    override fun onMediationReady(wrapper: MediationNetwork) {
        // Re-runs the whole pass on the worker once a network finishes initializing, starting
        // again from the first unit.
        CallScheduler.postToWorker(this)
    }

    @WorkerThread
    override fun run() {
        // The pass ends silently once the manager has been collected.
        val currentManager = controllerRef.get() ?: return
        if (!CallScheduler.runOrQueue(this)) return

        // Skip while evaluator is busy
        if (evaluator.isActive) return
        val safeFlow = flowLog
        // The buffer is reused, so it is cleared at the start of every pass.
        safeFlow.setLength(0)
        safeFlow.append("Flow state").append('\n')
        for (bidAgent in currentManager.units) {
            try {
                // Agent in state 2 stops the whole pass
                if (bidAgent.state == 2) return
                if (!bidAgent.canRetry()) continue
                if (bidAgent.hasBid()) {
                    // An agent that already holds a bid passes its price to applyRequestFloor and
                    // is not asked again.
                    currentManager.manager?.applyRequestFloor(bidAgent.price)
                    continue
                }
                // Make sure wrapper for network is exists and ready
                val networkWrapper = MediationRegistry.getAdapter(bidAgent.networkName)
                if (networkWrapper == null) continue
                val networkState = networkWrapper.state
                if (networkState == 1 || networkState == 2) {
                    // Register to Post initialize
                    networkWrapper.subscribeOnInit(this)
                    networkWrapper.initialize()
                    // The pass stops here and continues through onNetworkReady when initialization
                    // completes.
                    return
                }
                // Bid only with network in state 0
                if (networkState != 0) continue

                // Request bid price
                bidAgent.bidManagerRef = controllerRef
                // One evaluator is shared, so only one agent bids at a time; the isActive check
                // above skips passes while it is busy.
                evaluator.price = currentManager.basePrice
                evaluator.schedule(bidAgent)
                bidAgent.prepareBid(evaluator)
                currentManager.reportUnit(bidAgent)
                // We need wait for bid agent request is done
                return
            } catch (e: Throwable) {
                currentManager.logWarning(e.toString(), bidAgent.networkName)
                // A throwing agent is marked failed with 360_000L and reported, and the pass moves
                // on to the next unit.
                bidAgent.setFailure(360_000L)
                currentManager.reportUnit(bidAgent)
            }
        }

        // Bid Pack Done
        // Inform Controller and Cleanup
        val controller = currentManager.manager ?: return
        // Only the task the manager currently holds may clear itself and resolve the result; any
        // other task just logs.
        if (this == currentManager.bidTask) {
            currentManager.bidTask = null
            controller.resolveResult()
        } else currentManager.logMessage("Request Task mismatch")
    }
}
