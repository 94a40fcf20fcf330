package com.cleversolutions.ads.mediation

import org.json.JSONException

/**
 * The interface representing a set of Ad Unit ID of the Ad provider
 */
interface NetworkInfo {

    /**
     * Equivalent to Mediation adapter network name [AdNetwork.networkName].
     */
    val networkName: String

    /**
     * Returned as version by BaseNetworkAdapter.
     */
    val version: String

    /**
     * The configuration object with Ad Unit IDs
     */
    @get:Throws(JSONException::class)
    val config: MediationConfig

}
