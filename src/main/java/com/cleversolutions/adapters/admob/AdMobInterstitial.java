/*
 * Adapts a Google Mobile Ads interstitial to the mediation base. onLoad only calls postShowAction,
 * while onShowAd issues the actual InterstitialAd.load request. The load callback either stores
 * the ad and reports success, or forwards the error. onShow attaches the full-screen callback and
 * presents the stored ad on the current activity. dispose detaches that callback and drops the ad.
 */
package com.cleversolutions.adapters.admob;

import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.internal.CoreSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import oa.k_2;

public final class AdMobInterstitial extends MediationAdBase {
    public final String adUnitId;
    public final AdRequest.Builder adRequestBuilder;
    public final AdMobFullScreenCallback fullScreenCallback;
    /**
     * Null until a load succeeds and again after dispose; both isReady and onShow depend on it.
     */
    public InterstitialAd interstitialAd;

    public AdMobInterstitial(String adUnit, AdRequest.Builder builder) {
        this.adUnitId = adUnit;
        this.adRequestBuilder = builder;
        this.fullScreenCallback = new AdMobFullScreenCallback(this);
    }

    @Override
    public boolean isReady() {
        // Needs both the base ready state and a stored ad, so a base state that is ready without
        // an ad object still reports not ready.
        return super.isReady() && this.interstitialAd != null;
    }

    @Override
    public void onShowAd() {
        InterstitialAd.load(CoreSdk.contextService.getContext(), this.adUnitId, this.adRequestBuilder.build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                k_2.f(interstitialAd, "ad");
                // The ad is stored before onAdLoaded is reported, so readiness checks made during
                // that notification already see it.
                AdMobInterstitial.this.interstitialAd = interstitialAd;
                AdMobInterstitial.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                k_2.f(error, "error");
                com.vungle.warren.utility.AppHelpers.reportAdMobError(AdMobInterstitial.this, error);
            }
        });
    }

    @Override
    public void onLoad() {
        postShowAction();
    }

    @Override
    public void onShow() {
        InterstitialAd interstitialAd = this.interstitialAd;
        k_2.c(interstitialAd);
        // The callback is attached just before show so that dismissal, impression, click and
        // show-failure events reach this agent.
        interstitialAd.setFullScreenContentCallback(this.fullScreenCallback);
        interstitialAd.show(getActivity());
    }

    @Override
    public String getIdentifier() {
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd == null) {
            return null;
        }
        ResponseInfo info = interstitialAd.getResponseInfo();
        if (info == null) {
            return null;
        }
        return info.getResponseId();
    }

    @Override
    public void dispose() {
        super.dispose();
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            // Detaching the callback keeps later full-screen events from reaching this agent once
            // it is disposed.
            interstitialAd.setFullScreenContentCallback(null);
        }
        this.interstitialAd = null;
    }

    @Override
    public String getSdkVersion() {
        return "21.3.0";
    }
}
