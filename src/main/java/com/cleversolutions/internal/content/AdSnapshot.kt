package com.cleversolutions.internal.content

import android.util.Log
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.ads.AdType
import com.cleversolutions.internal.mediation.MediationRegistry

/**
 * Snapshot of AdInfo values.
 */
class AdSnapshot(info: AdInfo) : AdInfo {

    override val adType: AdType = info.adType
    override val networkName: String = info.networkName
    override val adFormat: Int = info.adFormat
    override val instanceId: String = info.instanceId
    override val adUnitName: String = info.adUnitName
    override val priority: Int = info.priority
    override val rawRevenue: Double = info.rawRevenue
    /**
     * Format 2 always reports 0. Otherwise revenue × revenueShare is rounded to three decimals:
     * 1.23456 with revenueShare 1.0 gives 1.235.
     */
    override val revenue: Double = if (info.adFormat == 2) 0.0
    else {
        val catsRevenue = info.revenue * MediationRegistry.revenueShare
        // Calculate round to 3 digits after comma
        Math.rint(catsRevenue * 1000.0) / 1000.0
    }

    // Get Creative ID safely
    override val creativeId: String? = try {
        // Every value is read once here, so later changes to the agent do not reach the client.
        info.creativeId
    } catch (outError: Throwable) {
        Log.e("CAS", "Catch [${info.networkName}] Get creative ID failed:", outError)
        null
    }
}
