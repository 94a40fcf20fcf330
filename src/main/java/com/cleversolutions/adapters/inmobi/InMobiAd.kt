package com.cleversolutions.adapters.inmobi

import com.cleversolutions.ads.mediation.MediationAdBase

/**
 * Base of the InMobi adapter's ads; they may not be preloaded without a connection.
 */
abstract class InMobiAd : MediationAdBase()
