/*
 * Every method has an empty default, so an app overrides only the events it needs.
 */
package com.cleversolutions.ads

/**
 * Events of one shown interstitial or rewarded ad, on the main thread.
 */
interface AdCallback {
    fun onShown(ad: AdInfo) {}
    fun onShowFailed(message: String) {}
    fun onClicked() {}
    fun onComplete() {}
    fun onClosed() {}
}
