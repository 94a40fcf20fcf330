/*
 * Holds three settings values for a mediation setup, plus NetworkNames, two lookups keyed by exact
 * network name strings.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.ads.mediation.MediationNetwork

internal class MediationSettings(
    @JvmField val empty: Boolean,
    @JvmField val silent: Boolean,
    @JvmField val host: MediationNetwork?
) {
    internal object NetworkNames {

        /**
         * @return Name of SDK for network or [net] if not matched
         * if network don't use external SDK returns null
         */
        @JvmStatic
        fun toSdkNetworkName(net: String): String? {
            // Most listed names map to a different SDK name, one maps to null, and any unlisted
            // name is returned unchanged.
            return when (net) {
                "AdMob" -> "GoogleAds"
                "Unity" -> "UnityAds"
                "Facebook" -> "AudienceNetwork"
                "FairBid" -> "Fyber"
                "Yandex" -> "YandexAds"
                "PSVTarget" -> "CrossPromo"
                "MAX" -> null
                else -> net
            }
        }

        /**
         * @return Abbreviation name of known networks
         * or empty string if not matched
         */
        @JvmStatic
        fun getNetworkAbbreviation(networkName: String): String {
            // Matches are exact and case-sensitive, and the keys differ from toSdkNetworkName's,
            // so a name listed only there yields an empty string here.
            return when (networkName) {
                "IronSource" -> "IS"
                "AppLovin" -> "AL"
                "AdMob" -> "AM"
                "Unity" -> "U"
                "Facebook" -> "FB"
                "myTarget" -> "MT"
                "AdColony" -> "AC"
                "Tapjoy" -> "TJ"
                "HyprMX" -> "HMX"
                "Vungle" -> "V"
                "InMobi" -> "IM"
                "Chartboost" -> "CB"
                "Mintegral" -> "MB"
                "Fyber" -> "F"
                "Yandex" -> "Ya"
                "Pangle" -> "Pa"
                "SuperAwesome" -> "SuA"
                "Kidoz" -> "K"
                "PSVTarget" -> "P"
                else -> ""
            }
        }
    }
}
