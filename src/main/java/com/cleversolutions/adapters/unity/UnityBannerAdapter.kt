/*
 * Wraps a Unity banner as a view ad: onLoad defers to postShowAction, while onShowAd builds a
 * BannerView sized from size, listens to it and starts loading. Listener callbacks turn load
 * success, failure and clicks into reports to the base class. Both dispose and load failure pass
 * bannerView to runOnMainThread and then clear it.
 */
package com.cleversolutions.adapters.unity

import android.view.View
import com.cleversolutions.ads.mediation.ViewMediationAd
import com.unity3d.ads.UnityAds
import com.unity3d.services.banners.BannerErrorCode
import com.unity3d.services.banners.BannerErrorInfo
import com.unity3d.services.banners.BannerView
import com.unity3d.services.banners.UnityBannerSize

class UnityBannerAdapter(override val placementId: String) : ViewMediationAd(), BannerView.IListener {

    @JvmField
    var bannerView: BannerView? = null

    override val view: View? get() = bannerView

    override val sdkVersion: String get() = UnityAds.getVersion()

    override fun dispose() {
        super.dispose()
        runOnMainThread(bannerView)
        bannerView = null
    }

    /**
     * Only a BannerView is destroyed here; any other object goes only to the base class.
     */
    override fun onDestroyed(view: Any?) {
        super.onDestroyed(view)
        if (view is BannerView)
            view.destroy()
    }

    override fun onShowAd() {
        val view = BannerView(activity, placementId, UnityBannerSize(size.width, size.height))
        bannerView = view
        view.setListener(this)
        view.load()
    }

    override fun onLoad() {
        postShowAction()
    }

    override fun onBannerLoaded(view: BannerView?) {
        onAdLoaded()
    }

    /**
     * The view is released and cleared before the failure is reported; NO_FILL maps to code 3, and
     * every other error, including a null one, maps to code 0.
     */
    override fun onBannerFailedToLoad(view: BannerView?, error: BannerErrorInfo?) {
        runOnMainThread(bannerView)
        bannerView = null
        if (error == null) {
            scheduleAction(0, "Unknown error", -1f)
        } else {
            if (error.errorCode == BannerErrorCode.NO_FILL)
                scheduleAction(3, "No Fill", -1f)
            else
                scheduleAction(0, error.errorMessage, -1f)
        }
    }

    override fun onBannerClick(view: BannerView?) {
        onAdClicked()
    }

    override fun onBannerLeftApplication(view: BannerView?) {
    }
}
