/*
 * Tracks a request state and the earliest retry time, with a default delay that grows on each
 * unspecified failure. canRetry holds only while state is below 4 and retryAt has passed, so
 * markDisabled stops retries for good.
 */
package com.cleversolutions.internal.mediation

import com.cleversolutions.internal.AdErrorMessages

abstract class RetryBackoff {

    var state = 0
    var retryAt: Long = 0L
    var delay: Long = AdErrorMessages.getDefaultRetryDelay()

    open fun markRequested() {
        state = 2
        retryAt = System.currentTimeMillis()
    }

    open fun canRetry() : Boolean {
        return state < 4 && retryAt < System.currentTimeMillis()
    }

    open fun setFailure(time: Long) {
        // A negative time uses the current delay, then grows it by a fifth up to five minutes:
        // 10000 ms becomes 12000, then 14400. Zero resets the state.
        if (time < 0) {
            state = 3
            retryAt = System.currentTimeMillis() + delay
            delay = minOf(delay + delay / 5, 5 * 60 * 1000L)
        } else if (time > 0) {
            state = 3
            retryAt = System.currentTimeMillis() + time
        } else {
            state = 0
            retryAt = 0
        }
    }

    open fun markDisabled() {
        state = 4
    }
}
