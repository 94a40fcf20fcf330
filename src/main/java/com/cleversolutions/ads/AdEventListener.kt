/*
 * A single-method fun interface, so a Kotlin lambda can be the listener.
 */
package com.cleversolutions.ads

/**
 * Told each time an agent of the manager changes state.
 */
fun interface AdEventListener {
    fun onEvent()
}
