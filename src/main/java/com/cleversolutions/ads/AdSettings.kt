/*
 * Plain mutable holders with public JVM fields and no checks, so any value can be set.
 * TargetingOptions starts at 0 and null.
 */
package com.cleversolutions.ads

import android.location.Location

/**
 * Global mediation settings (CAS.settings). -1 and null mean "not set by the app".
 */
class AdSettings {
    @JvmField
    val testDeviceIds: MutableSet<String> = HashSet()

    /** Banner refresh in seconds. */
    @JvmField
    var bannerRefreshInterval = -1

    /** Minimum seconds between two interstitials. */
    @JvmField
    var interstitialInterval = -1

    /** Loading mode; 5 is manual: no load starts by itself. */
    @JvmField
    var loadingMode = -1

    @JvmField
    var isCollectAnalyticsEnabled: Boolean? = null

    /** Show an interstitial when a rewarded ad is asked for and none is ready. */
    @JvmField
    var isAllowInterstitialAdsForRewarded: Boolean? = null
}

/**
 * User targeting: [gender] (1 male, 2 female), [age], [location].
 */
class TargetingOptions {
    @JvmField
    var gender = 0

    @JvmField
    var age = 0

    @JvmField
    var location: Location? = null
}
