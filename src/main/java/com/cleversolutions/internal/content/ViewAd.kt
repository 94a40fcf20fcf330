/*
 * Wraps a view-based mediation ad, starting with no client callback. detach pauses the agent and
 * removes its view from the container on the main thread. destroy clears the callback and the
 * agent's listeners, marks the content closed, and posts disposal of the agent to the worker
 * thread.
 */
package com.cleversolutions.internal.content

import android.view.View
import androidx.annotation.MainThread
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.ViewContainer
import com.cleversolutions.internal.mediation.MediationController

class ViewAd(
    val adAgent: ViewMediationAd,
    controller: MediationController
) : AdContent(controller, null) {

    var state: Int = 0


    @MainThread
    fun detach(container: ViewContainer) {
        val content = adAgent.view
        if (content == null) {
            adAgent.logError("Detach called but Ad View are Null")
            return
        }
        // A view already GONE counts as detached, so repeated calls don't pause the agent again.
        if (content.visibility == View.GONE) return
        try {
            adAgent.log("Hidden agent", true)
            adAgent.onPause()
        } catch (e: Throwable) {
            adAgent.logError("Exception on pause: " + e.toString())
        }
        // This runs in its own try, so the view is hidden and removed even when onPause throws.
        try {
            content.visibility = View.GONE
            container.removeView(content)
        } catch (e: Throwable) {
            adAgent.logError("Remove ad from container: " + e.toString())
        }
    }


    @MainThread
    fun destroy() {
        callback = null
        closed = true
        adAgent.setMediationListener(null)
        adAgent.setContentListener(null)
        // Listeners are cleared first, then disposal runs later on the worker thread instead of
        // the main thread.
        CallScheduler.postToWorker(adAgent::disposeSafely)
    }

}
