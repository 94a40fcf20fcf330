/*
 * Presents AdMob as a MediationNetwork named "AdMob". Both version methods return the same fixed
 * string, so the reported and required versions always match. initMain reports success at once
 * with an empty message. Each format passes "AdUnit" to the config's getter for that format to get
 * its ad unit id, and builds the ad with a fresh AdRequest.Builder, so no request settings carry
 * over between ads.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.admob.AdMobBanner;
import com.cleversolutions.adapters.admob.AdMobInterstitial;
import com.cleversolutions.adapters.admob.AdMobRewarded;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.ads.mediation.ViewMediationAd;

import org.json.JSONException;
import com.google.android.gms.ads.AdRequest;

/**
 * AdMob as the registry finds it: builds the AdMob ads from the ad unit ids of the network's settings
 * ("banner_AdUnit", "inter_AdUnit", "reward_AdUnit").
 */
public final class AdMobAdapter extends MediationNetwork {
    public AdMobAdapter() {
        super("AdMob");
    }

    @Override
    public String getVersionAndVerify() {
        return "21.3.0";
    }

    @Override
    public String getRequiredVersion() {
        return "21.3.0";
    }

    @Override
    public void initMain() {
        // The SDK takes its ads' requests without a start of its own
        onInitialized(true, "");
    }

    @Override
    public MediationAdBase initInterstitial(NetworkInfo info) throws JSONException {
        // A JSONException from reading the id is passed on to the caller, not caught.
        return new AdMobInterstitial(info.getConfig().getInterstitialId("AdUnit"), new AdRequest.Builder());
    }

    @Override
    public MediationAdBase initRewarded(NetworkInfo info) throws JSONException {
        return new AdMobRewarded(info.getConfig().getRewardedId("AdUnit"), new AdRequest.Builder());
    }

    @Override
    public ViewMediationAd initBanner(NetworkInfo info, AdSize size) throws JSONException {
        return new AdMobBanner(info.getConfig().getBannerId("AdUnit"), new AdRequest.Builder());
    }
}
