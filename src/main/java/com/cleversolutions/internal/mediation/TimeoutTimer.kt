/*
 * Delayed job that marks its owner disabled after a fifth of the load timeout unless it is
 * cancelled first. schedule marks the adapter requested, holds it weakly as owner and posts the
 * job. bindHandler stores the handler that cancel uses to remove the pending callback.
 */
package com.cleversolutions.internal.mediation

import android.os.Handler
import com.cleversolutions.ads.mediation.BaseNetworkAdapter
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.basement.Job
import com.cleversolutions.internal.AdErrorMessages
import java.lang.ref.WeakReference

open class TimeoutTimer : Job {
    @JvmField
    var owner: WeakReference<RetryBackoff>? = null

    @JvmField
    var handler: Handler? = null

    fun schedule(adapter: BaseNetworkAdapter) {
        adapter.markRequested()
        owner = WeakReference(adapter)
        CallScheduler.postDelayed(AdErrorMessages.getLoadTimeout() / 5L, this)
    }

    /**
     * Returns true when there is no live owner, so a cleared or collected owner matches any unit.
     */
    fun isOwnedBy(unit: RetryBackoff): Boolean {
        val owner = owner?.get()
        return owner == null || owner == unit
    }

    final override val isActive: Boolean
        get() = owner?.get() != null

    final override fun bindHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * Firing clears both references, so isActive turns false afterwards.
     */
    final override fun run() {
        handler = null
        owner?.get()?.markDisabled()
        owner = null
    }

    final override fun cancel() {
        owner = null
        handler?.removeCallbacks(this)
        handler = null
    }
}
