/*
 * Registers Mintegral as a network that only bids. Its reported versions are fixed strings and are
 * not read from the SDK, and initMain reports success with no SDK call. initBidding puts the
 * format's placement id and unit id into one MBridgeIds and gives the agent a Mintegral BannerSize
 * only when a size is passed in.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.mintegral.MintegralBidding;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.mediation.MediationConfig;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBridgeIds;

import org.json.JSONException;

/**
 * Mintegral as the registry finds it: it takes part through bidding only. The bid agent of a format
 * reads its placement and unit ids from the network's settings ("banner_PlacementID", "banner_UnitID",
 * likewise "inter_" and "reward_").
 */
public final class MintegralAdapter extends MediationNetwork {
    public MintegralAdapter() {
        super("Mintegral");
    }

    @Override
    public String getVersionAndVerify() {
        return "16.2.61";
    }

    @Override
    public String getRequiredVersion() {
        return null;
    }

    @Override
    public String getAdapterVersion() {
        // The same text that mintegral.InterstitialAd.getAdapterVersion returns, so both report
        // one adapter version.
        return "MAL_16.2.61";
    }

    @Override
    public void initMain() {
        onInitialized(true, "");
    }

    @Override
    public BidAgent initBidding(int rtbEndpoint, NetworkInfo info, AdSize size) throws JSONException {
        MediationConfig config = info.getConfig();
        // Endpoint 1 reads the banner_ keys and 2 the inter_ keys; any other value reads the
        // reward_ keys.
        String prefix = rtbEndpoint == 1 ? "banner_" : rtbEndpoint == 2 ? "inter_" : "reward_";
        // Both ids are read with getString, so each format needs a PlacementID and a UnitID key.
        MBridgeIds ids = new MBridgeIds(config.getString(prefix + "PlacementID"), config.getString(prefix + "UnitID"));
        // With no size the agent gets null. A 320x50 size becomes new BannerSize(320, 50), with
        // the dp values copied unchanged.
        return new MintegralBidding(rtbEndpoint, info, ids, size == null ? null : new BannerSize(size.width, size.height));
    }
}
