/*
 * A single callback that receives the network whose initialization has finished.
 */
package com.cleversolutions.ads.mediation

/**
 * Told when a network that it waits for has finished its initialization.
 */
interface AdLoadListener {
    fun onMediationReady(wrapper: MediationNetwork)
}
