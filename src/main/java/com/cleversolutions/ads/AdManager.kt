/*
 * setEnabled switches each format on or off, and isEnabled checks it. The load methods start an
 * interstitial or rewarded load. Both show methods accept a null activity and a null callback.
 */
package com.cleversolutions.ads

import android.app.Activity

/**
 * A mediation manager, made by ManagerBuilderImpl.initialize. Loads and shows run on the SDK's
 * worker thread; events reach the manager's listener lists and the given callbacks.
 */
interface AdManager {
    val managerId: String
    var adSize: AdSize
    fun isEnabled(type: AdType): Boolean
    fun setEnabled(type: AdType, enabled: Boolean)
    fun loadInterstitial()
    fun loadRewardedAd()
    fun showInterstitial(activity: Activity?, callback: AdCallback?)
    fun showRewardedAd(activity: Activity?, callback: AdCallback?)
}
