/*
 * Every event receives the CASBannerView it concerns. A failure also carries an AdError, and a
 * presentation carries the shown ad's AdInfo.
 */
package com.cleversolutions.ads

import com.cleversolutions.ads.android.CASBannerView

/**
 * Banner view events: [onAdViewLoaded] loaded, [onAdViewFailed] failed, [onAdViewPresented] presented, [onAdViewClicked] clicked.
 */
interface AdViewListener {
    fun onAdViewLoaded(view: CASBannerView)
    fun onAdViewFailed(banner: CASBannerView, error: AdError)
    fun onAdViewPresented(banner: CASBannerView, impression: AdInfo)
    fun onAdViewClicked(banner: CASBannerView)
}
