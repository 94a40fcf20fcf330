/*
 * Manages one fullscreen impression: tryShow makes this instance current and posts the show to the
 * main thread. The agent answers through onShowFailed, onCompleted and onClosed, which act only
 * while this instance is current and not closed. The client is told through AdEventDispatcher
 * codes: 1 on completion, 2 or 6 on close and 3 on a failed show. A close runs the queued resume
 * actions and then either reloads through the controller or, in loading mode 5, sends the load
 * listeners the not-ready text. A show failure from any agent but LastPageAd passes the show on to
 * the next agent.
 */
package com.cleversolutions.internal.content

import android.util.Log
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdLoadCallback
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.AdErrorMessages
import com.cleversolutions.internal.SessionState
import com.cleversolutions.internal.mediation.MediationController
import com.cleversolutions.internal.mediation.MediationRegistry
import com.cleversolutions.lastpagead.LastPageAd

class FullscreenAd(
    controller: MediationController,
    callback: AdCallback?
) : AdContent(controller, callback) {

    /**
     * Process-wide and shared by every instance; it runs after a close and after a show failure of
     * a LastPageAd.
     */
    object ResumeQueue {
        /**
         * A set, so an action added twice runs only once, and run order is not fixed.
         */
        val resumeActions = HashSet<Runnable>()

        fun runResumeActions() {
            if (resumeActions.isNotEmpty()) {
                // A throwing action is logged and the remaining ones still run.
                for (action in resumeActions) {
                    try {
                        action.run()
                    } catch (outError: Throwable) {
                        Log.e("CAS", "Catch Resume action after ad closes:", outError)
                    }
                }
                // Cleared after the run, so each queued action runs at most once per close.
                resumeActions.clear()
            }
        }
    }


    /**
     * The agent being shown; cleared once the show fails or closes.
     */
    var showAd: MediationAdBase? = null
    /**
     * Set at most once per instance, so completion reaches the callback at most once.
     */
    private var completed = false

    /**
     * Marking closed first makes later agent callbacks for this instance return early; e.g.
     * failShow(0) posts code 3 with "Internal error".
     */
    fun failShow(resultCode: Int) {
        closed = true
        AdEventDispatcher(callback).post(3, AdErrorMessages.errorText(resultCode))
    }

    @WorkerThread
    fun tryShow(agent: MediationAdBase) {
        // Only one content is current at a time; callbacks arriving for any other instance are
        // ignored.
        current = this
        // The listener is set before the show is posted, so the agent's callbacks from that show
        // reach this instance.
        showAd = agent
        reportAnalytics("TryShow", agent, true)
        agent.log("Try show", true)
        agent.isLoaded = false
        agent.setContentListener(this)
        // tryShow runs on the worker, while the show itself is posted to the main thread.
        CallScheduler.postToMain(agent.ActionTask(MediationAdBase.ACTION_SHOW, null))
    }


    @WorkerThread
    override fun onShowFailed(agent: MediationAdBase, message: String) {
        // Callbacks after a close, or for an instance that is no longer current, are ignored, so
        // one failure is not handled twice.
        if (closed || this != current) return
        closed = true
        current = null
        showAd = null
        agent.setContentListener(null)
        agent.logError("Show failed: $message")
        // A LastPage failure ends the chain: the client gets the error and queued resume actions
        // run. Other agents fail over instead.
        if (agent is LastPageAd) {
            failShow(0)
            // Post run resume queue in last page
            ResumeQueue.runResumeActions()
        } else {
            // Only a non-empty message is reported to analytics; the agent is marked failed with
            // -1 before it is disposed.
            if (message.isNotEmpty()) reportAnalytics("Fail:$message", agent, false)
            agent.errorMessage = message
            agent.setFailure(-1L)
            agent.dispose()
            // The failed agent is disposed, and the next provider is asked to show with the same
            // callback.
            controller.notifyAdShown(agent)
            // Proxy to Next ad provider in the mediation.
            controller.show(null, callback, false)
        }
    }

    override fun onCompleted(agent: MediationAdBase) {
        // First check in not closed and current ad is complete
        if (!closed && !completed && this == current) {
            // Only Rewarded reports completion, and the completed flag limits it to one call.
            if (controller.adType == AdType.Rewarded) {
                // Show Complete only for Rewarded ad type
                completed = true
                agent.logInfo("Completed")
                AdEventDispatcher(callback).post(1, Unit)
            }
        }
    }

    override fun onClosed(agent: MediationAdBase) {
        // First check in not closed and this is current ad
        if (closed || this != current) return
        // Closed and current are cleared before any callback is posted, so later agent callbacks
        // for this show return early.
        closed = true
        current = null
        showAd = null
        agent.setContentListener(null)
        agent.logInfo("Closed")
        reportAnalytics("Closed", agent, false)
        val callbackType: Int
        val adType = controller.adType
        // onCompleted sets completed only for Rewarded, so an Interstitial arrives here with it
        // false and posts 6.
        if (adType == AdType.Interstitial) {
            // Interstitial closes record the current time in lastInterstitialCloseTime.
            MediationRegistry.lastInterstitialCloseTime.set(System.currentTimeMillis())
            // First close of Interstitial sends Complete together with Close
            if (completed) callbackType = 2
            else {
                completed = true
                // Code 6 makes the dispatcher send Complete and then Close.
                callbackType = 6
            }
        } else {
            // Set safe interval for next ad show
            SessionState.nextShowTime = System.currentTimeMillis() + 30000L
            callbackType = 2
        }
        AdEventDispatcher(callback)
            .post(callbackType, Unit)
        // To next resume action and go
        ResumeQueue.runResumeActions()
        // Example: mode -1 counts as 2 and reloads; only 5 takes the first branch.
        val code = CAS.settings.loadingMode
        // A negative display code counts as 2; only code 5 stops the automatic reload.
        if ((if (code < 0) 2 else code) == 5) {
            // Replace request status
            controller.requestState = 3
            // Load listeners get the 1001 error text instead of a new request being made.
            val errorMessage = AdErrorMessages.errorText(1001)
            // Notify load listeners about failed load
            controller.getManager()?.loadListeners?.also { event ->
                var node = event.head
                while (node != null) {
                    // The next node is read before the callback, so a listener that removes itself
                    // does not break the walk.
                    val next = node.next
                    try {
                        (node.value as AdLoadCallback).onAdFailedToLoad(adType, errorMessage)
                    } catch (e: Throwable) {
                        Log.e("CAS", "Catched SafeEvent", e)
                    }
                    node = next
                }
            }
        } else {
            // Reset impression fail request
            if (controller.requestState != 4) controller.requestState = 0
            // Next request
            controller.performRequest()
        }
    }

    companion object {
        @JvmField
        var current: FullscreenAd? = null

        /**
         * Dropping current makes any late callback from the last instance return early.
         */
        fun reset() {
            current = null
        }
    }

}
