/*
 * A TimeoutTimer carrying the Context and a mutable bid price that starts at 0.0.
 */
package com.cleversolutions.internal.bidding

import android.content.Context
import android.util.DisplayMetrics
import com.cleversolutions.internal.mediation.TimeoutTimer

class BidAdapter(
    @JvmField val context: Context
) : TimeoutTimer() {
    @JvmField
    var price = 0.0

    init {
        DisplayMetrics()
    }
}
