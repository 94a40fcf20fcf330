/*
 * Only identifier, placementId and setNetworkWrapper have defaults: two getters that return null
 * and an empty method, so an implementation may leave them out.
 */
package com.cleversolutions.ads

import com.cleversolutions.ads.mediation.MediationNetwork

/**
 * One network's unit in the mediation: a waterfall agent or a bidding unit.
 */
interface AdNetwork {
    val networkName: String
    val version: String
    val lifetimeRevenue: Double
    val priority: Int
    val impressionDepth: Int
    val sdkVersion: String
    val adType: AdType
    val price: Double
    val identifier: String?
        get() = null
    val placementId: String?
        get() = null
    /**
     * Empty by default, so the wrapper is dropped unless the implementation keeps it.
     */
    fun setNetworkWrapper(wrapper: MediationNetwork) {}
}
