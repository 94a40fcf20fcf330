package com.cleversolutions.ads.bidding

import org.json.JSONException
import org.json.JSONObject

class BidResponse constructor(
        @JvmField val network: String,
        @JvmField val currency: String,
        @JvmField val price: Double,
        id: String
) {
    /** The bid object (nurl, lurl, impid, adid) when [id] holds one as JSON. */
    @JvmField
    val payload: JSONObject? = try {
        JSONObject(id)
    } catch (e: JSONException) {
        null
    }

    @JvmField
    val id: String = id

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
