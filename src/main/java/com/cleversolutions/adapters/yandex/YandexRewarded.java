/*
 * Loads and shows a Yandex rewarded ad, creating the SDK ad inside onShowAd rather than onLoad,
 * which only calls postShowAction; isPreloadAllowed returns false. onShowAd builds a RewardedAd on
 * the core SDK's context, registers this instance as listener and starts its request. onShow plays
 * it only once the SDK reports it loaded. Load failures and impressions go through AdUtils, the
 * reward callback calls notifyAdClosed, dismissal schedules disposal, and dispose and onDestroyed
 * release the ad.
 */
package com.cleversolutions.adapters.yandex;

import ads.util.AdUtils;

import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.internal.CoreSdk;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.rewarded.Reward;
import com.yandex.mobile.ads.rewarded.RewardedAd;
import com.yandex.mobile.ads.rewarded.RewardedAdEventListener;

public final class YandexRewarded extends MediationAdBase implements RewardedAdEventListener {
    /**
     * Assigned by onShowAd after the load request starts; cleared on load failure and in dispose,
     * which makes isReady false.
     */
    public RewardedAd rewardedAd;
    public final String adUnitId;

    public YandexRewarded(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final boolean isReady() {
        return super.isReady() && this.rewardedAd != null;
    }

    @Override
    public final boolean isPreloadAllowed() {
        return false;
    }

    @Override
    public final void onDestroyed(Object instance) {
        // Only RewardedAd instances are destroyed; any other object passed in is ignored.
        if (instance instanceof RewardedAd) {
            ((RewardedAd)instance).destroy();
        }

    }

    @Override
    public final String getIdentifier() {
        return this.adUnitId;
    }

    @Override
    public final String getSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public final void onLoad() {
        postShowAction();
    }

    @Override
    public final void onShowAd() {
        RewardedAd ad;
        (ad = new RewardedAd(CoreSdk.sdk.getContext())).setAdUnitId(this.adUnitId);
        ad.setRewardedAdEventListener(this);
        ad.loadAd(AdUtils.toAdRequest(this));
        this.rewardedAd = ad;
    }

    @Override
    public final void onShow() {
        RewardedAd ad = this.rewardedAd;
        // The isLoaded check blocks showing while the request is still pending; a null field, as
        // after a load failure, also takes the "Ad not ready" path.
        if (ad != null && ad.isLoaded()) {
            ad.show();
        } else {
            onShowFailed("Ad not ready");
        }

    }

    @Override
    public final void onImpression(ImpressionData impressionData) {
        AdUtils.reportImpression(this, impressionData);
    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        // The failed ad is handed to runOnMainThread before the field is cleared, and then AdUtils
        // maps the error.
        runOnMainThread(rewardedAd);
        this.rewardedAd = null;
        AdUtils.reportLoadError(this, error);
    }

    @Override
    public final void onAdDismissed() {
        // A dismissed ad is not reused: disposal is scheduled through the base class instead of
        // running here.
        super.scheduleDispose();
    }

    @Override
    public final void onRewarded(Reward reward) {
        notifyAdClosed();
    }

    @Override
    public final void onLeftApplication() {
    }

    @Override
    public final void onReturnedToApplication() {
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The ad goes to runOnMainThread while it is still referenced, and then the field is
        // cleared.
        super.runOnMainThread(this.rewardedAd);
        this.rewardedAd = null;
    }
}
