/*
 * Holds the manager weakly, so a session does not keep it alive; current and nextShowTime are
 * static and shared by every manager.
 */
package com.cleversolutions.internal

import com.cleversolutions.ads.AdCallback
import com.cleversolutions.internal.mediation.MediationManager
import java.lang.ref.WeakReference

/**
 * An app session of a manager, with the callback that it set.
 */
class SessionState(manager: MediationManager, @JvmField val callback: AdCallback) {
    @JvmField
    val managerRef = WeakReference(manager)

    @JvmField
    var sceneChanged = false

    companion object {
        @JvmField
        var current: SessionState? = null

        /** Set to 30 s after a rewarded ad closes. */
        @JvmField
        var nextShowTime = 0L
    }
}
