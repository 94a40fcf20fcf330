package com.cleversolutions.ads.mediation

/**
 * Privacy flags per network: [v] GDPR, [y] consent state, [z] CCPA; null when unknown.
 */
interface j_2 : AdSourceMarker {
    fun v(source: String): Boolean?
    fun y(sourceName: String): Boolean?
    fun z(source: String): Boolean?
}
