/*
 * Wraps the Firebase Analytics instance for the given context; events with a null name are
 * dropped, and params may be null.
 */
package com.cleversolutions.internal

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the mediation's analytics events to Firebase Analytics: [logEvent] logs [event] with [params].
 */
class FirebaseAnalyticsLogger(context: Context) {
    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(params: Bundle?, event: String?) {
        if (event != null) analytics.logEvent(event, params)
    }
}
