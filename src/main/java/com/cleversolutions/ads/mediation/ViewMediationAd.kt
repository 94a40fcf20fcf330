package com.cleversolutions.ads.mediation

import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread
import com.cleversolutions.ads.AdSize
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Banner-style ad whose content is a View. It is not disposed on a timer, and show is not used.
 */
abstract class ViewMediationAd(var adaptive: Boolean) : MediationAdBase() {

    constructor() : this(true)

    /**
     * Whether the banner view is attached to a layout container
     */
    val viewAttached = AtomicBoolean(false)

    /**
     * Return live view or null
     */
    abstract val view: View?

    var size: AdSize = AdSize.BANNER
        set(value) {
            field = value
            // Standard sizes map to indexes 0 to 2. Any other size maps to -1.
            adSize = when (value.adType()) {
                AdSize.BANNER -> 0
                AdSize.MEDIUM_RECTANGLE -> 1
                AdSize.LEADERBOARD -> 2
                else -> -1
            }
        }

    /**
     * Index of the standard size matching [size], or -1.
     */
    var adSize = -1

    /**
     * Return RelativeLayout Params for the current ad size.
     */
    fun createLayoutParams(): RelativeLayout.LayoutParams {
        // The index is mapped back to a standard size. For -1 the custom size's own pixel
        // dimensions are used.
        return when (adSize) {
            0 -> AdSize.BANNER
            1 -> AdSize.MEDIUM_RECTANGLE
            2 -> AdSize.LEADERBOARD
            else -> size
        }.run {
            RelativeLayout.LayoutParams(widthPixels(context), heightPixels(context))
        }
    }

    fun setViewAttached(isAttached: Boolean) {
        viewAttached.set(isAttached)
    }

    @WorkerThread
    override fun isReady(): Boolean {
        // A banner also needs a live view to count as ready.
        return super.isReady() && view != null
    }

    /**
     * Left empty so banners are not disposed on the delayed timer.
     */
    final override fun scheduleDispose() {
    }

    override fun onLoad() {
    }

    @WorkerThread
    open fun onViewCreated() {}

    @MainThread
    open fun onResume() {}

    @MainThread
    open fun onPause() {}

    /**
     * Show is not used for banners
     */
    final override fun onShow() {
    }

    @MainThread
    override fun onDestroyed(nativeAd: Any?) {
        if (nativeAd is View) {
            val parent = nativeAd.parent
            if (parent is ViewGroup) {
                // The passed view is removed from its parent, even when it is not the current view.
                parent.removeView(nativeAd)
                logInfo("View removed from parent on Destroy")
            }
        }
    }

    /**
     * Schedules the load failure with the [message] on the worker thread
     */
    final override fun onShowFailed(message: String) {
        // Code 0 with delay -1, so the failure is posted through postToWorker.
        scheduleAction(0, message, -1f)
    }

    /**
     * Method invoke only for Interstitial and Rewarded Ads
     */
    final override fun onAdShown() {
    }
}
