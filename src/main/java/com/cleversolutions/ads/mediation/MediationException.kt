package com.cleversolutions.ads.mediation

/**
 * A network could not create an ad with the given settings.
 */
class MediationException(message: String) : Exception(message)
