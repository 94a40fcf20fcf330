/*
 * Thrown by MediationConfig when a required id is absent or empty.
 */
package com.cleversolutions.ads.mediation

class MissingKeyException(key: String) : Exception("ID not found with key $key")
