/*
 * Registers Yandex Mobile Ads. The version is read from MobileAds.getLibraryVersion, and initMain
 * reports success at once with an empty message. Each format gets its own ad class, built from the
 * id that the config returns for the "AdUnit" suffix. Unlike the Unity and Vungle adapters,
 * interstitial and rewarded ads use separate classes.
 */
package com.cleversolutions.adapters;

import com.cleversolutions.adapters.yandex.YandexBanner;
import com.cleversolutions.adapters.yandex.YandexInterstitial;
import com.cleversolutions.adapters.yandex.YandexRewarded;
import com.cleversolutions.ads.AdSize;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.ads.mediation.ViewMediationAd;

import org.json.JSONException;
import com.yandex.mobile.ads.common.MobileAds;

/**
 * Yandex Mobile Ads as the registry finds it: builds the Yandex ads from the ad unit ids of the network's
 * settings ("banner_AdUnit", "inter_AdUnit", "reward_AdUnit").
 */
public final class YandexAdapter extends MediationNetwork {
    public YandexAdapter() {
        super("Yandex");
    }

    @Override
    public String getVersionAndVerify() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public String getRequiredVersion() {
        // Null: no minimum Yandex version is given.
        return null;
    }

    @Override
    public void initMain() {
        onInitialized(true, "");
    }

    @Override
    public MediationAdBase initInterstitial(NetworkInfo info) throws JSONException {
        return new YandexInterstitial(info.getConfig().getInterstitialId("AdUnit"));
    }

    @Override
    public MediationAdBase initRewarded(NetworkInfo info) throws JSONException {
        // YandexRewarded is built from the rewarded id, not the interstitial id, so the two
        // formats never share an ad unit.
        return new YandexRewarded(info.getConfig().getRewardedId("AdUnit"));
    }

    @Override
    public ViewMediationAd initBanner(NetworkInfo info, AdSize size) throws JSONException {
        // The banner gets only its ad unit id; the requested size is not passed on.
        return new YandexBanner(info.getConfig().getBannerId("AdUnit"));
    }
}
