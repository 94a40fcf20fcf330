/*
 * Maps AppLovin's settings to ad objects and bid agents that all share the one SDK object the base
 * class holds (getSdk). prepareSettings copies every MAX unit named in the settings into
 * ErrorMapper.maxAdUnitIds, a static list that the rest of the AppLovin adapter also reads. Each
 * init method reads the key of its own format and passes the value, with getSdk(), to the matching
 * ad class or to AppLovinBidding.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.applovin.AppLovinBannerAdapter;
import com.cleversolutions.adapters.applovin.AppLovinBidding;
import com.cleversolutions.adapters.applovin.AppLovinIncentivizedAdapter;
import com.cleversolutions.adapters.applovin.AppLovinInterstitialAdapter;
import com.cleversolutions.adapters.applovin.AppLovinNetwork;
import com.cleversolutions.adapters.applovin.ErrorMapper;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.MediationConfig;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.ads.mediation.ViewMediationAd;

import org.json.JSONException;

/**
 * AppLovin as the registry finds it: AppLovinNetwork starts the SDK, and this builds its ads. Zone ads come
 * from "banner_Zone", "inter_Zone", "reward_Zone" (empty: the SDK's ad of that size); a MAX ad unit in
 * "banner_MAX", "inter_MAX" or "reward_MAX" bids through AppLovinBidding, and any such unit starts the SDK
 * in MAX mode (ErrorMapper.maxAdUnitIds).
 */
public final class AppLovinAdapter extends AppLovinNetwork {
    /**
     * Key prefixes for banner, interstitial and rewarded, in that order; prepareSettings adds
     * "MAX" to each one.
     */
    private static final String[] PREFIXES = {"banner_", "inter_", "reward_"};

    public AppLovinAdapter() {
        super("AppLovin");
    }

    @Override
    @SuppressWarnings("unchecked")
    public void prepareSettings(NetworkInfo info) throws JSONException {
        for (String prefix : PREFIXES) {
            String unit = info.getConfig().optString(prefix + "MAX");
            // An empty value means the format has no MAX unit. The contains check stops duplicates
            // when formats or repeated calls name the same unit: banner_MAX and inter_MAX both
            // "abc" add "abc" only once.
            if (!unit.isEmpty() && !ErrorMapper.maxAdUnitIds.contains(unit)) ErrorMapper.maxAdUnitIds.add(unit);
        }
    }

    @Override
    public MediationAdBase initInterstitial(NetworkInfo info) throws JSONException {
        return new AppLovinInterstitialAdapter(info.getConfig().optString("inter_Zone"), getSdk());
    }

    @Override
    public MediationAdBase initRewarded(NetworkInfo info) throws JSONException {
        return new AppLovinIncentivizedAdapter(info.getConfig().optString("reward_Zone"), getSdk());
    }

    @Override
    public ViewMediationAd initBanner(NetworkInfo info, AdSize size) throws JSONException {
        return new AppLovinBannerAdapter(info.getConfig().optString("banner_Zone"), getSdk());
    }

    @Override
    public BidAgent initBidding(int rtbEndpoint, NetworkInfo info, AdSize size) throws JSONException {
        MediationConfig config = info.getConfig();
        // rtbEndpoint 1 reads banner_MAX and 2 reads inter_MAX; any other value reads reward_MAX,
        // so 3 gives reward_MAX.
        String unit = config.optString((rtbEndpoint == 1 ? "banner_" : rtbEndpoint == 2 ? "inter_" : "reward_") + "MAX");
        // No bid agent is made when the format has no MAX unit; the caller gets null.
        return unit.isEmpty() ? null : new AppLovinBidding(rtbEndpoint, info, unit, this);
    }
}
