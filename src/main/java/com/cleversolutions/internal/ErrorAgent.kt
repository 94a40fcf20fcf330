/*
 * Starts in state 4 with the given load id, code and message; onLoad and onShow are empty, so
 * loading never starts.
 */
package com.cleversolutions.internal

import com.cleversolutions.ads.mediation.MediationAdBase

/**
 * Fills a waterfall slot whose network can't make an ad; it never loads.
 */
class ErrorAgent(loadId: Int, errorCode: Int, message: String) : MediationAdBase() {
    init {
        this.loadId = loadId
        this.errorCode = errorCode
        this.errorMessage = message
        state = 4
    }

    override fun onLoad() {}

    override fun onShow() {}
}
