/*
 * A Kotlin object, so both holders are single instances, created once and shared by the whole
 * process.
 */
package com.cleversolutions.ads.android

import com.cleversolutions.ads.AdSettings
import com.cleversolutions.ads.TargetingOptions

/**
 * Entry point of the mediation's global state.
 */
object CAS {
    @JvmField
    val settings = AdSettings()

    /** Targeting options. */
    @JvmField
    val targetingOptions = TargetingOptions()
}
