/*
 * Registers InMobi as a network that only bids. initMain reports success at once with an empty
 * message and makes no SDK call. initBidding makes one InMobiBiddingUnit per format from a numeric
 * placement id.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.inmobi.InMobiBiddingUnit;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.inmobi.sdk.InMobiSdk;

import org.json.JSONException;

/**
 * InMobi as the registry finds it: it takes part through bidding only. The bid unit of a format reads its
 * placement id from the network's settings ("banner_PlacementID", "inter_PlacementID", "reward_PlacementID").
 */
public final class InMobiAdapter extends MediationNetwork {
    public InMobiAdapter() {
        super("InMobi");
    }

    @Override
    public String getVersionAndVerify() {
        return InMobiSdk.getVersion();
    }

    @Override
    public String getRequiredVersion() {
        // Null: no minimum InMobi version is given.
        return null;
    }

    @Override
    public void initMain() {
        onInitialized(true, "");
    }

    @Override
    public BidAgent initBidding(int rtbEndpoint, NetworkInfo info, AdSize size) throws JSONException {
        // Endpoint 1 is banner and 2 is interstitial; any other value is rewarded.
        String prefix = rtbEndpoint == 1 ? "banner_" : rtbEndpoint == 2 ? "inter_" : "reward_";
        // The placement id must be a decimal number: "1234" becomes 1234L, while "abc" makes
        // parseLong throw NumberFormatException.
        return new InMobiBiddingUnit(rtbEndpoint, info, Long.parseLong(info.getConfig().getString(prefix + "PlacementID")));
    }
}
