package com.cleversolutions.ads

import com.cleversolutions.ads.android.CASBannerView

/**
 * Banner view events: [b] loaded, [a] failed, [c] presented, [d] clicked.
 */
interface g_2 {
    fun b(view: CASBannerView)
    fun a(banner: CASBannerView, error: AdError)
    fun c(banner: CASBannerView, impression: AdInfo)
    fun d(banner: CASBannerView)
}
