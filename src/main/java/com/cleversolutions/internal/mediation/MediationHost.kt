/*
 * Interface a mediation host implements to supply a context, log messages, report errors and
 * receive ready ads.
 */
package com.cleversolutions.internal.mediation

import android.content.Context
import com.cleversolutions.ads.mediation.MediationAdBase

interface MediationHost {
    val context: Context?

    fun logMessage(message: String)

    fun reportError(error: String)

    fun onAdReady(adAgent: MediationAdBase)
}
