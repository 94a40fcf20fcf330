package com.cleversolutions.internal.mediation

import com.cleversolutions.ads.mediation.MediationAdBase

/**
 * Both callbacks pass the ad agent whose state changed.
 */
interface AdStateListener {
    fun onAdLoaded(adAgent: MediationAdBase)
    fun onAdShown(adAgent: MediationAdBase)
}
