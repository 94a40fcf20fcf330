/*
 * Defers an agent's load failure: run passes the stored message, code and delay unchanged to
 * onLoadFailed.
 */
package com.cleversolutions.ads.mediation

/**
 * A load failure reported on the worker thread.
 */
class ScheduledAction(
    private val agent: MediationAdBase,
    private val message: String?,
    private val code: Int,
    private val delay: Float
) : Runnable {
    override fun run() {
        agent.onLoadFailed(message, code, delay)
    }
}
