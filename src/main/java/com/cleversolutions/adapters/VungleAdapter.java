/*
 * Registers Vungle and builds its ads from the placement id of each format. Unlike the Unity and
 * Yandex adapters, both the reported and the required version are the fixed string "6.12.0" rather
 * than a value read from the SDK. initMain reports success at once with an empty message and makes
 * no SDK call.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.vungle.VungleBanner;
import com.cleversolutions.adapters.vungle.VungleInterstitial;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.ads.mediation.ViewMediationAd;

import org.json.JSONException;

/**
 * Vungle as the registry finds it: builds the Vungle ads from the placement ids of the network's settings
 * ("banner_PlacementID", "inter_PlacementID", "reward_PlacementID"); one interstitial class plays both
 * full-screen formats.
 */
public final class VungleAdapter extends MediationNetwork {
    public VungleAdapter() {
        super("Vungle");
    }

    @Override
    public String getVersionAndVerify() {
        return "6.12.0";
    }

    @Override
    public String getRequiredVersion() {
        // The same string as getVersionAndVerify, so the reported version always equals the
        // required one.
        return "6.12.0";
    }

    @Override
    public void initMain() {
        onInitialized(true, "");
    }

    @Override
    public MediationAdBase initInterstitial(NetworkInfo info) throws JSONException {
        // The interstitial id comes from the config's per-format getter with the "PlacementID"
        // suffix; initRewarded differs only in the getter.
        return new VungleInterstitial(info.getConfig().getInterstitialId("PlacementID"));
    }

    @Override
    public MediationAdBase initRewarded(NetworkInfo info) throws JSONException {
        return new VungleInterstitial(info.getConfig().getRewardedId("PlacementID"));
    }

    @Override
    public ViewMediationAd initBanner(NetworkInfo info, AdSize size) throws JSONException {
        // The banner gets only its placement id; the requested size is not passed on.
        return new VungleBanner(info.getConfig().getBannerId("PlacementID"));
    }
}
