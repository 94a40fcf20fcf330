package com.cleversolutions.ads.bidding

import androidx.annotation.WorkerThread
import org.json.JSONObject

/** All callbacks are executed on the Worker Thread*/
interface BidListener {

    /**
     * In BidAgent this leads to notifySuccess.
     */
    @WorkerThread
    fun onBidLoaded(json: JSONObject)

    /**
     * In BidAgent this leads to handleError.
     */
    @WorkerThread
    fun onBidFailed(error: BidError)
}
