/*
 * Loads and shows a Unity full-screen ad for one placement through the static UnityAds API, with
 * this object as both the load listener and the show listener. Load errors become a code, a
 * message and a third numeric argument. A finished show closes the ad and schedules its disposal.
 */
package com.cleversolutions.adapters.unity

import com.cleversolutions.ads.mediation.MediationAdBase
import com.unity3d.ads.IUnityAdsLoadListener
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityFullscreenAdapter(override val placementId: String)
    : MediationAdBase(), IUnityAdsLoadListener, IUnityAdsShowListener {

    override val sdkVersion: String get() = UnityAds.getVersion()

    override fun onShowAd() {
        UnityAds.load(placementId, this)
    }

    override fun onLoad() {
        postShowAction()
    }

    /**
     * A finishing activity cannot host the ad, so the show is refused by throwing; otherwise
     * onAdShown is reported before UnityAds.show is called.
     */
    override fun onShow() {
        val activity = activity
        if (activity.isFinishing)
            throw Exception("Target activity is finishing")
        onAdShown()
        UnityAds.show(activity, placementId, this)
    }

    override fun onUnityAdsAdLoaded(placementId: String?) {
        onAdLoaded()
    }

    override fun onUnityAdsFailedToLoad(
            placementId: String?,
            error: UnityAds.UnityAdsLoadError?,
            message: String?
    ) {
        // For example, TIMEOUT becomes code 2 "No connection" with 10f, and INVALID_ARGUMENT
        // becomes code 6 with 360f; unmapped or null errors fall to code 0 with -1f.
        when (error) {
            UnityAds.UnityAdsLoadError.NO_FILL ->
                scheduleAction(3, "No Fill", -1f)

            UnityAds.UnityAdsLoadError.INVALID_ARGUMENT ->
                onAdFailedToLoad(6, message, 360f)

            UnityAds.UnityAdsLoadError.INITIALIZE_FAILED ->
                scheduleAction(0, "Unity not initialized", 120f)

            UnityAds.UnityAdsLoadError.TIMEOUT ->
                scheduleAction(2, "No connection", 10f)

            else ->
                onAdFailedToLoad(0, message, -1f)
        }
    }

    override fun onUnityAdsShowStart(placementId: String?) {
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        onAdClicked()
    }

    /**
     * The close is reported only for a COMPLETED show, but disposal is scheduled whatever the
     * state.
     */
    override fun onUnityAdsShowComplete(placementId: String?, state: UnityAds.UnityAdsShowCompletionState?) {
        if (state == UnityAds.UnityAdsShowCompletionState.COMPLETED)
            notifyAdClosed()
        scheduleDispose()
    }

    override fun onUnityAdsShowFailure(placementId: String?, error: UnityAds.UnityAdsShowError?, message: String?) {
        // Failures for another placement, or with a null error or message, are ignored; timeouts
        // and internal errors are dropped silently, and the rest are reported as the error name
        // followed by the message.
        if (placementId == this.placementId && error != null && message != null) {
            if (error == UnityAds.UnityAdsShowError.TIMEOUT
                    || error == UnityAds.UnityAdsShowError.INTERNAL_ERROR
                    || message.indexOf("Show Invocation Timeout") >= 0) {
                // Show timeout
            } else {
                onShowFailed("${error.name} $message")
            }
        }
    }
}
