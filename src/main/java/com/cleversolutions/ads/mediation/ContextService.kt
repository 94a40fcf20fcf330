/*
 * getActivity can throw, while getContext returns a non-null context, so code that may run without
 * a resumed activity should use getContext.
 */
package com.cleversolutions.ads.mediation

import android.app.Activity
import android.content.Context

/**
 * The app's context and current activity, for network adapters.
 */
interface ContextService {
    /** Throws ActivityNotFoundException when no activity is resumed. */
    fun getActivity(): Activity

    fun getContext(): Context
}
