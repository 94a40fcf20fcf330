/*
 * Holds only the code. message is looked up in AdErrorMessages on each read, and toString returns
 * it.
 */
package com.cleversolutions.ads

import com.cleversolutions.internal.AdErrorMessages

/**
 * A load error with its code; the message is the code's text.
 */
class AdError(@JvmField val code: Int) {
    val message: String
        get() = AdErrorMessages.errorText(code)

    override fun toString() = message
}
