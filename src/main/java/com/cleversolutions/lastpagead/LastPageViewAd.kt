/*
 * A banner form of the fallback ad. Its view is the same layout that LastPageAd.buildContent
 * makes, and clicks report through onAdClicked. During construction it is prepared against the
 * waterfall, given the requested size and marked loaded.
 */
package com.cleversolutions.lastpagead

import android.content.Context
import android.view.View
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.LastPageAdContent
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.cleversolutions.internal.mediation.NetworkConfig
import com.cleversolutions.internal.mediation.Waterfall

/**
 * The app's own fallback banner.
 */
class LastPageViewAd(
    context: Context?,
    content: LastPageAdContent,
    waterfall: Waterfall,
    adSize: AdSize
) : ViewMediationAd() {

    /**
     * With a null context no layout is built, and view stays null.
     */
    override val view: View? = context?.let { LastPageAd.buildContent(it, content) { onAdClicked() } }

    init {
        prepare(waterfall.type, waterfall, 0.0, NetworkConfig("LastPage"))
        size = adSize
        isLoaded = true
    }

    override val adFormat: Int
        get() = 2
}
