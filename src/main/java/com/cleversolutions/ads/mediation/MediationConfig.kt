/*
 * Parses an ad network's JSON settings and reads ad unit ids from keys such as "banner_<size>",
 * "inter_<campaign>" and "reward_<campaign>". Each getter throws MissingKeyException instead of
 * returning an empty or zero value. A "mediation" key other than "cas" turns the unit into a
 * cross-mediation bid.
 */
package com.cleversolutions.ads.mediation

import com.cleversolutions.internal.bidding.CrossMediationBid
import org.json.JSONObject

class MediationConfig(json: String) : JSONObject(json) {

    /**
     * Cross-Mediation.
     * Weather if this Ad Unit is for bidding.
     * Default is null, don't bidding.
     */
    fun createBidding(data: NetworkInfo): CrossMediationBid? {
        // A missing key yields an empty string, so there is no bidding. The value "cas" also means
        // no bidding.
        val mediationID = optString("mediation")
        return if (mediationID.isNotEmpty() && mediationID != "cas")
            CrossMediationBid(data, mediationID)
        else null
    }

    fun getBannerId(adSize: String): String = getString("banner_$adSize")
    fun getInterstitialId(campaignName: String) = getString("inter_$campaignName")
    fun getRewardedId(campaignName: String) = getString("reward_$campaignName")

    /**
     * An absent key and an empty value are treated the same, and both throw.
     */
    override fun getString(name: String): String {
        val value = optString(name, "")
        if (value.isEmpty())
            throw MissingKeyException(name)
        return value
    }

    /**
     * A stored 0 cannot be told apart from an absent key, so both throw. The same holds for
     * getLong.
     */
    override fun getInt(name: String): Int {
        val value = optInt(name, 0)
        if (value == 0)
            throw MissingKeyException(name)
        return value
    }

    override fun getLong(name: String): Long {
        val value = optLong(name, 0L)
        if (value == 0L)
            throw MissingKeyException(name)
        return value
    }
}
