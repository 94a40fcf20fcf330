/*
 * Builds a mediation manager: fluent setters fill public fields, and initialize attaches the SDK
 * to the app before handing this builder to MediationManager.
 */
package com.cleversolutions.internal

import android.app.Application
import android.content.Context
import com.cleversolutions.ads.AdManager
import com.cleversolutions.ads.AdType
import com.cleversolutions.ads.InitializationListener
import com.cleversolutions.internal.mediation.MediationManager

/**
 * Collects a manager's settings; [initialize] builds the manager and starts it.
 */
class ManagerBuilderImpl {
    var context: Context? = null
    var enabledTypes = 0
    var managerId = ""
    var initListener: InitializationListener? = null
    var lastValue = ""
    var mediationExtras: Map<String, String> = HashMap()
    var testMode = false
    var userId: String? = null
    var userTag: String? = null

    fun withCasId(id: String) = apply { managerId = id }

    /**
     * Each type's flag is ORed in, so repeated calls only add types and never remove them.
     */
    fun withAdTypes(vararg types: AdType) = apply { types.forEach { enabledTypes = enabledTypes or it.flag } }

    fun withInitListener(listener: InitializationListener) = apply { initListener = listener }

    fun initialize(application: Application): AdManager {
        // Attach runs first so activity tracking is active, and context is set before the builder
        // reaches the manager.
        CoreSdk.attach(application)
        context = application.applicationContext
        return MediationManager(this)
    }
}
