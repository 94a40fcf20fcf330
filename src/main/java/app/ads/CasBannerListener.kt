package app.ads

import android.view.View
import com.cleversolutions.ads.AdError
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.g_2
import com.cleversolutions.ads.android.CASBannerView
import com.dorlavan.store.mediation.CasAdView

/**
 * Only b changes the banner's visibility; the other three callbacks leave it unchanged.
 */
class CasBannerListener(val view: CasAdView) : g_2 {
    override fun b(view: CASBannerView) {
        this.view.bannerView.visibility = View.VISIBLE
    }
    override fun a(banner: CASBannerView, error: AdError) {}
    override fun c(banner: CASBannerView, impression: AdInfo) {}
    override fun d(banner: CASBannerView) {}
}
