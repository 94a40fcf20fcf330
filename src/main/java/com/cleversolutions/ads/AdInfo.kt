/*
 * A read-only view: every property is a getter, and only creativeId may be null.
 */
package com.cleversolutions.ads

/**
 * What the app is told of a shown ad.
 */
interface AdInfo {
    val adType: AdType
    val networkName: String
    val adFormat: Int
    val instanceId: String
    val adUnitName: String
    val priority: Int
    val rawRevenue: Double
    val revenue: Double
    val creativeId: String?
}
