package app.ads

import android.view.View
import com.cleversolutions.ads.a_2
import com.cleversolutions.ads.d_2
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
    override fun a(banner: CASBannerView, error: a_2) {}
    override fun c(banner: CASBannerView, impression: d_2) {}
    override fun d(banner: CASBannerView) {}
}
