/*
 * An abstract base that only passes the ad type and network info on to BidAgent; InMobiBiddingUnit
 * is the concrete agent.
 */
package com.cleversolutions.adapters.inmobi;

import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.mediation.NetworkInfo;

/**
 * InMobi's bid agent: BidResultTask (action 0) takes its bid from the ad meta info that InMobi answers
 * a preload with, or its error.
 */
public abstract class InMobiBidding extends BidAgent {
    protected InMobiBidding(int type, NetworkInfo data) {
        super(type, data);
    }
}
