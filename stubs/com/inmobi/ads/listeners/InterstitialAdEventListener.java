package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

/** Stand-in for the InMobi SDK's full-screen ad events. */
public interface InterstitialAdEventListener {
    /**
     * Each callback here must be implemented, whereas InMobi's listener is an abstract class with
     * optional callbacks, some of which are absent here.
     */
    void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info);

    void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info);

    void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status);

    void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info);

    void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params);

    void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards);

    void onAdDismissed(InMobiInterstitial ad);
}
