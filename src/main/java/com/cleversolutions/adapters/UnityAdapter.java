/*
 * Registers Unity Ads. The version comes from UnityAds.getVersion, and initMain reports success at
 * once without calling the SDK. Each format is built from the id that the config's per-format
 * getter returns for the "PlacementID" suffix. Interstitial and rewarded ads share
 * UnityFullscreenAdapter and differ only in the id they get, while banners use UnityBannerAdapter.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.unity.UnityBannerAdapter;
import com.cleversolutions.adapters.unity.UnityFullscreenAdapter;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.ads.mediation.ViewMediationAd;

import org.json.JSONException;
import com.unity3d.ads.UnityAds;

/**
 * Unity Ads as the registry finds it: builds the Unity ads from the placement ids of the network's settings
 * ("banner_PlacementID", "inter_PlacementID", "reward_PlacementID").
 */
public final class UnityAdapter extends MediationNetwork {
    public UnityAdapter() {
        super("Unity");
    }

    @Override
    public String getVersionAndVerify() {
        return UnityAds.getVersion();
    }

    @Override
    public String getRequiredVersion() {
        // Null: no minimum Unity Ads version is given.
        return null;
    }

    @Override
    public void initMain() {
        // Reports success with an empty message; nothing is started in the Unity SDK here.
        onInitialized(true, "");
    }

    @Override
    public MediationAdBase initInterstitial(NetworkInfo info) throws JSONException {
        return new UnityFullscreenAdapter(info.getConfig().getInterstitialId("PlacementID"));
    }

    @Override
    public MediationAdBase initRewarded(NetworkInfo info) throws JSONException {
        // The same class as the interstitial; only the id getter differs.
        return new UnityFullscreenAdapter(info.getConfig().getRewardedId("PlacementID"));
    }

    @Override
    public ViewMediationAd initBanner(NetworkInfo info, AdSize size) throws JSONException {
        // The banner gets only its placement id; the requested size is not passed on.
        return new UnityBannerAdapter(info.getConfig().getBannerId("PlacementID"));
    }
}
