/*
 * load asks the manager for an ad, passing the one shown now. showCurrentAd swaps in whatever
 * currentAd holds, tells the listener and schedules the next load from the refresh interval.
 * release stops that cycle and drops both ads.
 */
package com.cleversolutions.internal

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdViewListener
import com.cleversolutions.ads.android.CAS
import com.cleversolutions.ads.android.CASBannerView
import com.cleversolutions.basement.CallScheduler
import com.cleversolutions.internal.content.AdSnapshot
import com.cleversolutions.internal.content.ViewAd
import com.cleversolutions.internal.mediation.MediationManager
import java.util.concurrent.atomic.AtomicReference

/**
 * The layout that a banner controller fills: it shows the controller's current ad and tells the
 * listener.
 */
open class ViewContainer(context: Context, @JvmField var manager: MediationManager?) : FrameLayout(context) {

    open var size: AdSize = AdSize.BANNER

    var adListener: AdViewListener? = null

    internal val currentAd = AtomicReference<ViewAd?>()
    private var shownAd: ViewAd? = null
    /**
     * showCurrentAd posts this on the main looper; running it starts the next load.
     */
    private val refreshTask = Runnable { load() }
    private val mainHandler = Handler(Looper.getMainLooper())

    /** Asks the manager for an ad; the controller keeps this container queued until one shows. */
    fun load() {
        // Removing the pending refresh first keeps a manual load and a scheduled one from both
        // running.
        mainHandler.removeCallbacks(refreshTask)
        manager?.showBanner(this, shownAd)
    }

    fun isWaiting(): Boolean = currentAd.get() == null

    fun isShowing(): Boolean = shownAd != null

    fun notifyError(error: AdError) {
        CallScheduler.postToMain { adListener?.onAdViewFailed(this as CASBannerView, error) }
    }

    /** Shows [currentAd] in place of the ad shown before (the same ad stays in place). Main thread. */
    fun showCurrentAd() {
        val content = currentAd.get() ?: return
        if (content == shownAd) return
        val previous = shownAd
        shownAd = content
        val agent = content.adAgent
        // When the new content wraps the same agent, its view stays, the listener is not told
        // again, and only the refresh is rescheduled.
        if (previous?.adAgent !== agent) {
            previous?.let {
                it.detach(this)
                it.destroy()
            }
            // With no view the method returns before the refresh is scheduled, so no automatic
            // reload follows.
            val view = agent.view ?: return
            (view.parent as? android.view.ViewGroup)?.removeView(view)
            view.visibility = View.VISIBLE
            addView(view, agent.createLayoutParams())
            agent.setViewAttached(true)
            // The adapters take this hook as "view shown": it resumes or attaches the network view (onPause pauses it)
            agent.onResume()
            adListener?.onAdViewLoaded(this as CASBannerView)
            adListener?.onAdViewPresented(this as CASBannerView, AdSnapshot(agent))
        }
        val refresh = CAS.settings.bannerRefreshInterval
        // The interval is in seconds: 30 posts the next load after 30000 ms; 0 or less schedules
        // none.
        if (refresh > 0) mainHandler.postDelayed(refreshTask, refresh * 1000L)
    }

    /** Drops the shown ad and stops the refresh. */
    fun release() {
        mainHandler.removeCallbacks(refreshTask)
        // Clearing currentAd makes isWaiting true again.
        currentAd.set(null)
        shownAd?.let {
            it.detach(this)
            it.destroy()
        }
        shownAd = null
    }
}
