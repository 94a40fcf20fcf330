package com.cleversolutions.internal.bidding

import com.cleversolutions.ads.bidding.BidAgent
import com.cleversolutions.ads.bidding.BidError
import com.cleversolutions.ads.mediation.MediationAdBase
import com.cleversolutions.ads.mediation.NetworkInfo

/**
 * Bid Agent for cross mediation network, reports an error instead of a bid
 */
class CrossMediationBid(
    data: NetworkInfo,
    // Name of cross mediation network
    @JvmField val mediatorName: String?
) : BidAgent(0, data) {

    override fun createAgent(): MediationAdBase {
        throw NotImplementedError()
    }

    override fun prepareBid(parameters: BidAdapter) {
        // Always reports an error naming the mediator, so this agent never yields a bid; a null
        // name shows as "null" in the message.
        handleError(BidError(0, "Cross mediation: " + mediatorName, null))
    }

    override fun hasBid(): Boolean {
        return false
    }

}
