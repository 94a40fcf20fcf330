package com.cleversolutions.ads.bidding

import org.json.JSONObject

class BidResponse constructor(
        @JvmField val network: String,
        @JvmField val currency: String,
        @JvmField val price: Double,
        id: String
) {
    @JvmField
    val payload: JSONObject? = null

    // The id argument is not stored, the id field stays empty.
    @JvmField
    val id: String = ""

    /**
     * Set to false when a win or loss notice is taken, so each response sends at most one notice.
     */
    @JvmField
    var pending = true

    /**
     * Shorthand with empty network and id and USD currency.
     */
    constructor(price: Double) : this("", "USD", price, "")
}
