/*
 * The unit keeps only its latest request. Each prepareBid overwrites floor and ad, and createAgent
 * returns that ad, so a new request made before the core takes the agent replaces it. extras turns
 * the stored floor into the extras the ad sets before it preloads.
 */
package com.cleversolutions.adapters.inmobi;

import android.content.Context;

import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.basement.CallScheduler;
import com.cleversolutions.internal.bidding.BidAdapter;

import dispatch.DispatchRunnable;

import java.util.Collections;
import java.util.Map;

/**
 * InMobi's bid unit of one format: each request builds the format's ad, which preloads an InMobi ad
 * at the request's floor on the main thread (DispatchRunnable, opcode 4); InMobi's answer comes back as
 * BidResultTask action 0, and the winning unit hands that same preloaded ad to the core.
 */
public final class InMobiBiddingUnit extends InMobiBidding {
    /** An InMobi ad that builds its SDK ad and preloads it for the unit's bid. */
    public interface BiddingAgent {
        void preload(Context context, InMobiBiddingUnit unit);
    }

    public final long placementId;
    /** The ad of the current request, a BiddingAgent. */
    public MediationAdBase ad;
    /**
     * The requester's price at the last prepareBid; 0 or less means no floor is sent.
     */
    public double floor;

    public InMobiBiddingUnit(int type, NetworkInfo data, long placementId) {
        super(type, data);
        this.placementId = placementId;
    }

    @Override
    public void prepareBid(BidAdapter requester) {
        floor = requester.price;
        // adTypeFlag 1, the Banner flag, builds a banner. Any other type builds the full-screen
        // ad, for both interstitial and rewarded.
        ad = adTypeFlag == 1 ? new InMobiBannerAd(placementId) : new InMobiFullscreenAd(placementId);
        CallScheduler.INSTANCE.postToMain(new DispatchRunnable(4, this, requester.context));
    }

    /** The extras of the InMobi ad: the floor that it is bid at, when there is one. */
    Map<String, String> extras() {
        // A floor of 1.5 gives {"floor": "1.5"}, and 0 gives an empty map; both maps are
        // immutable.
        return floor > 0.0 ? Collections.singletonMap("floor", Double.toString(floor)) : Collections.emptyMap();
    }

    @Override
    public MediationAdBase createAgent() {
        // Null before the first prepareBid; after that, the ad of the latest request.
        return ad;
    }
}
