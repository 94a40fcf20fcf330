/*
 * Connects the ad SDK's banner callbacks to the CasAdView it was built with, so the hosted banner
 * is shown once an ad arrives.
 */
package app.ads

import android.view.View
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdViewListener
import com.cleversolutions.ads.android.CASBannerView
import com.dorlavan.store.mediation.CasAdView

/**
 * Only onAdViewLoaded changes the banner's visibility; the other three callbacks leave it unchanged.
 */
class CasBannerListener(val view: CasAdView) : AdViewListener {
    override fun onAdViewLoaded(view: CASBannerView) {
        // The explicit this is needed because the parameter named view shadows the property; the
        // wrapped CasAdView's bannerView is changed, not the callback's CASBannerView.
        this.view.bannerView.visibility = View.VISIBLE
    }
    override fun onAdViewFailed(banner: CASBannerView, error: AdError) {}
    override fun onAdViewPresented(banner: CASBannerView, impression: AdInfo) {}
    override fun onAdViewClicked(banner: CASBannerView) {}
}
