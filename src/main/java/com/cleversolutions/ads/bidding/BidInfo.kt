/*
 * Immutable holder for a bid's code, price and network name.
 */
package com.cleversolutions.ads.bidding

class BidInfo(
    @JvmField val code: Int,
    @JvmField val price: Double,
    @JvmField val network: String
)
