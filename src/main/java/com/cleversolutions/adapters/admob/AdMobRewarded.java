/*
 * Adapts a Google Mobile Ads rewarded ad to the mediation base, following the same flow as the
 * interstitial adapter. onLoad defers to postShowAction, and onShowAd runs RewardedAd.load, whose
 * callback stores the ad or forwards the failure. onShow attaches the full-screen callback and
 * passes this object as the reward listener, so an earned reward calls notifyAdClosed. dispose
 * clears the ad before the base dispose runs.
 */
package com.cleversolutions.adapters.admob;

import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.internal.CoreSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import oa.k_2;

public final class AdMobRewarded extends MediationAdBase implements OnUserEarnedRewardListener {
    public final String adUnitId;
    public final AdRequest.Builder adRequestBuilder;
    public final AdMobFullScreenCallback fullScreenCallback;
    /**
     * Set by a successful load and cleared by dispose; isReady and onShow both depend on it.
     */
    public RewardedAd rewardedAd;

    public AdMobRewarded(String adUnit, AdRequest.Builder builder) {
        this.adUnitId = adUnit;
        this.adRequestBuilder = builder;
        this.fullScreenCallback = new AdMobFullScreenCallback(this);
    }

    @Override
    public boolean isReady() {
        return super.isReady() && this.rewardedAd != null;
    }

    @Override
    public void onShowAd() {
        RewardedAd.load(CoreSdk.contextService.getContext(), this.adUnitId, this.adRequestBuilder.build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd rewardedAd) {
                k_2.f(rewardedAd, "ad");
                // The ad is stored before success is reported, so isReady is already true when
                // onAdLoaded runs.
                AdMobRewarded.this.rewardedAd = rewardedAd;
                AdMobRewarded.this.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                k_2.f(error, "error");
                com.vungle.warren.utility.AppHelpers.reportAdMobError(AdMobRewarded.this, error);
            }
        });
    }

    @Override
    public void onLoad() {
        postShowAction();
    }

    @Override
    public void onShow() {
        RewardedAd rewardedAd = this.rewardedAd;
        k_2.c(rewardedAd);
        rewardedAd.setFullScreenContentCallback(this.fullScreenCallback);
        // Passing this object as the reward listener routes the earned-reward event to
        // onUserEarnedReward below.
        rewardedAd.show(getActivity(), this);
    }

    @Override
    public String getIdentifier() {
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd == null) {
            return null;
        }
        ResponseInfo info = rewardedAd.getResponseInfo();
        if (info == null) {
            return null;
        }
        return info.getResponseId();
    }

    @Override
    public String getSdkVersion() {
        return "21.3.0";
    }

    @Override
    public void onUserEarnedReward(RewardItem rewardItem) {
        k_2.f(rewardItem, "p0");
        // Earning the reward is reported through notifyAdClosed; the reward item's type and amount
        // are not read.
        notifyAdClosed();
    }

    @Override
    public void dispose() {
        // Unlike in the interstitial adapter, the ad and its callback are released before
        // super.dispose rather than after it.
        RewardedAd rewardedAd = this.rewardedAd;
        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(null);
        }
        this.rewardedAd = null;
        super.dispose();
    }
}
