/*
 * Loads and shows an AppLovin incentivized interstitial through AppLovinIncentivizedInterstitial.
 * onLoad creates the interstitial for the zone, or without a zone when zoneId is empty, and
 * preloads it with this object as load listener; adReceived and failedToReceiveAd report the
 * outcome. onShow registers this object for reward, display and click events, so those callbacks
 * all arrive here. adId starts as the zone id and takes the shown ad's numeric id when the ad is
 * displayed.
 */
package com.cleversolutions.adapters.applovin;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinSdk;
import com.cleversolutions.ads.mediation.MediationAdBase;

import java.util.Map;

public final class AppLovinIncentivizedAdapter extends MediationAdBase
        implements AppLovinAdLoadListener
        , AppLovinAdDisplayListener
        , AppLovinAdClickListener
        , AppLovinAdRewardListener {

    public final String zoneId;
    public final AppLovinSdk sdk;
    public String adId;

    /**
     * Replaced on each onLoad and cleared by dispose; isReady needs it non-null as well as the
     * base readiness.
     */
    public AppLovinIncentivizedInterstitial interstitial;

    public AppLovinIncentivizedAdapter(String zoneId, @NonNull AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
        this.adId = zoneId;
    }

    @Override
    public String getIdentifier() {
        return adId;
    }

    @NonNull
    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public boolean isReady() {
        return super.isReady() && interstitial != null;
    }

    @Override
    public void onLoad() {
        if (zoneId.length() == 0) {
            interstitial = AppLovinIncentivizedInterstitial.create(sdk);
        } else {
            interstitial = AppLovinIncentivizedInterstitial.create(zoneId, sdk);
        }
        // Completion of the preload arrives at adReceived or failedToReceiveAd.
        interstitial.preload(this);
    }

    @Override
    public void onShow() {
        AppLovinIncentivizedInterstitial interstitial = this.interstitial;
        // Shows only when an interstitial exists and the SDK reports an ad ready to display;
        // otherwise the show fails with "Ad not ready".
        if (interstitial != null && interstitial.isAdReadyToDisplay()) {
            // This object fills the reward, display and click listener slots, and the remaining
            // listener argument is passed as null.
            interstitial.show(getContext(), this, null, this, this);
        } else {
            onShowFailed("Ad not ready");
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        interstitial = null;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // The ad object is not kept here, and adId stays the zone id until adDisplayed.
        onAdLoaded();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ErrorMapper.reportError(this, errorCode);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        String id;
        // Falls back to the zone id when the SDK passes no ad; for example, ad id 987 sets adId to
        // "987".
        if (appLovinAd == null || (id = Long.valueOf(appLovinAd.getAdIdNumber()).toString()) == null) {
            id = zoneId;
        }
        adId = id;
        onAdShown();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        // Hiding the ad schedules disposal rather than disposing at once.
        scheduleDispose();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        onAdClicked();
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map<String, String> map) {
        // A verified reward is reported through notifyAdClosed, while the over-quota, rejected and
        // failed-validation callbacks below do nothing.
        notifyAdClosed();
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map<String, String> map) { }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map<String, String> map) { }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int i) { }

}
