package com.dorlavan.store.mediation

import app.ads.CasBannerListener
import adview.AdView
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.cleversolutions.ads.AdSize
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.android.CASBannerView

class CasAdView(layout: FrameLayout, config: AdManager) : AdView,
    DefaultLifecycleObserver {
    val bannerView: CASBannerView

    init {
        val context = layout.context
        bannerView = CASBannerView(context, config)
        // The banner starts hidden.
        bannerView.visibility = View.GONE
        // Leaderboard only on screens at least 720dp high and 728dp wide
        val displayMetrics = context.resources.displayMetrics
        // Pixels divided by density gives dp. For example, 1440px at density 2.0 is 720dp, which
        // passes the height check below.
        val screenHeight = displayMetrics.heightPixels / displayMetrics.density
        val screenWidth = displayMetrics.widthPixels / displayMetrics.density
        bannerView.size =
            if (screenHeight >= 720f
                && screenWidth >= 728f
            ) {
                AdSize.LEADERBOARD
            } else {
                AdSize.BANNER
            }
        layout.addView(bannerView)
    }

    override fun observeAds(showAds: LiveData<Boolean>, owner: LifecycleOwner) {
        // Registering here ties the banner's destruction to the owner's lifecycle.
        owner.lifecycle.addObserver(this)

        // The callers pass "ads shown"; the banner loads only while ads are not removed.
        showAds.observe(owner) { loadAds(!it) }
    }

    private fun loadAds(removeAdsMode: Boolean) {
        // The banner is hidden again on every emission, so it stays hidden while removeAdsMode is
        // true.
        bannerView.visibility = View.GONE
        if (!removeAdsMode) {
            bannerView.adListener = CasBannerListener(this)
            bannerView.loadNextAd()
        } else {
            // No listener makes a later banner visible again, and no refresh runs
            bannerView.adListener = null
            bannerView.release()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        bannerView.destroy()
    }
}
