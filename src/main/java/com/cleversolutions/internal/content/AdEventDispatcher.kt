/*
 * Delivers ad lifecycle events to an AdCallback on the main thread. post stores the event code and
 * data on the instance, then schedules itself through CallScheduler.postToMain; run hands them to
 * dispatch. Because the fields hold only one pending event, each instance is meant to carry a
 * single post.
 */
package com.cleversolutions.internal.content

import android.util.Log
import com.cleversolutions.ads.AdCallback
import com.cleversolutions.ads.AdInfo
import com.cleversolutions.basement.CallScheduler

class AdEventDispatcher(
    private val callback: AdCallback?
) : Runnable {

    companion object {
        /**
         * Maps codes to callback methods; codes 4 and 6 expand into two recursive calls, and
         * unknown codes do nothing.
         */
        fun dispatch(callback: AdCallback, eventType: Int, eventData: Any?) {
            try {
                when (eventType) {
                    5 -> callback.onShown(eventData as AdInfo)
                    0 -> callback.onClicked()
                    1 -> callback.onComplete()
                    2 -> callback.onClosed()
                    // The data must be a String here, and an AdInfo for code 5; a wrong type
                    // throws ClassCastException, which the catch logs.
                    3 -> callback.onShowFailed(eventData as String)
                    // Fast combo FailAndClose
                    4 -> {
                        // Each nested call has its own try, so onClosed still runs when
                        // onShowFailed throws.
                        dispatch(callback, 3, eventData)
                        dispatch(callback, 2, eventData)
                    }
                    // Fast combo CompleteAndClose
                    6 -> {
                        dispatch(callback, 1, eventData)
                        dispatch(callback, 2, eventData)
                    }
                }
            } catch (outError: Throwable) {
                Log.e("CAS", "Catch Callback: $eventType:", outError)
            }
        }
    }

    private var eventType: Int = -1
    private var eventData: Any = Unit

    fun post(eventType: Int, eventData: Any) {
        this.eventType = eventType
        this.eventData = eventData
        // When there is no callback, nothing is scheduled and run is never reached.
        if (callback != null) CallScheduler.postToMain(this)
    }

    override fun run() {
        callback?.also { dispatch(it, eventType, eventData) }
    }

}
