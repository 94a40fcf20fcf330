/*
 * Callback pair reporting whether a mediation ad agent loaded or failed to load.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.ads.mediation.MediationAdBase

interface AdStateListener {
    fun onAdFailedToLoad(adAgent: MediationAdBase)
    fun onAdLoaded(adAgent: MediationAdBase)
}
