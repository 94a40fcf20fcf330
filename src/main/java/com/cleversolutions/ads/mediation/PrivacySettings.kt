/*
 * Each method takes a network's name and returns one privacy flag for it, or null when the flag is
 * not set.
 */
package com.cleversolutions.ads.mediation

/**
 * Privacy flags per network: [hasUserConsent] GDPR, [isAgeRestrictedUser] consent state, [isDoNotSell] CCPA; null when unknown.
 */
interface PrivacySettings : AdSourceMarker {
    fun hasUserConsent(source: String): Boolean?
    fun isAgeRestrictedUser(sourceName: String): Boolean?
    fun isDoNotSell(source: String): Boolean?
}
