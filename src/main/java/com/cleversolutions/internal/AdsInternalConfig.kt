/*
 * Mutable holder for remote ad configuration, starting from defaults: -1 sentinels, empty arrays
 * and null strings. @Keep stops code shrinkers from removing or renaming its members.
 */
package com.cleversolutions.internal

import androidx.annotation.Keep
import com.cleversolutions.internal.mediation.NetworkConfig

@Keep
class AdsInternalConfig {

    var inter_delay = -1
    var collectAnalytics = 4

    var waterfallName: String? = null
    var userCountry: String? = null
    var userIP: String? = null
    var Location: String? = null
    var sdkVersion = 0
    var cancelNetLvl = 0
    var applovin_app_id: String? = null
    var admob_app_id: String? = null
    var ironsource_app_id: String? = null
    var appName: String? = null
    var admob_app_open_ad: String? = null
    var privacy: String? = null
    var privacyPref = 0
    var banner_refresh = -1
    var allow_endless = -1
    var revenueCommission = -1

    /**
     * The per-type arrays start empty rather than null, so readers can take their size without a
     * null check.
     */
    var Banner = intArrayOf()
    var Interstitial = intArrayOf()
    var Rewarded = intArrayOf()

    var bEcpm = floatArrayOf()
    var iEcpm = floatArrayOf()
    var rEcpm = floatArrayOf()

    var providers: Array<NetworkConfig> = arrayOf()

    /**
     * Serializers that honour the transient modifier leave this field out.
     */
    @Transient
    var actual = false
}
