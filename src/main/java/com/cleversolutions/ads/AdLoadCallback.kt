/*
 * Both methods must be implemented, and the error text may be null.
 */
package com.cleversolutions.ads

/**
 * Load results of a manager's interstitial and rewarded ads.
 */
interface AdLoadCallback {
    fun onAdLoaded(type: AdType)
    fun onAdFailedToLoad(type: AdType, error: String?)
}
