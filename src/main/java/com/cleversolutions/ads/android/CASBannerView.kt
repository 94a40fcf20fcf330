/*
 * A thin layer over ViewContainer. The cast means only a MediationManager can be passed; any other
 * AdManager makes the constructor throw ClassCastException.
 */
package com.cleversolutions.ads.android

import android.content.Context
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdSize
import com.cleversolutions.internal.ViewContainer
import com.cleversolutions.internal.mediation.MediationManager

/**
 * The app's banner view: [loadNextAd] loads and shows a banner of [size], [destroy] releases it.
 */
class CASBannerView(context: Context, manager: AdManager) : ViewContainer(context, manager as MediationManager) {

    override var size: AdSize = AdSize.BANNER
        set(value) {
            val old = field
            field = value
            // Only a real change reaches the manager, with both the old and the new size. After
            // destroy the manager is null, so nothing is sent.
            if (old != value) manager?.changeBannerSize(old, value)
        }

    fun loadNextAd() = load()

    fun destroy() {
        release()
        // Cleared after release, so later size changes no longer reach a manager.
        manager = null
    }
}
