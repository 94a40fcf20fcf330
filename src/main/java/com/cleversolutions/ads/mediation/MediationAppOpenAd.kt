package com.cleversolutions.ads.mediation

/**
 * An app-open ad of a network; none of the networks here offers one.
 */
abstract class MediationAppOpenAd
