/*
 * Starts interstitial and rewarded ad loads. Each call looks up the ad unit in the shared store by
 * the request's id, builds the matching loader from it, the manager's config and the caller's
 * handler, and posts a task to the main thread that performs the load. The posted task, not this
 * class, records successful loaders in loadedAds, so a load method returns before the ad is ready.
 */
package app.ads.scar;

import ads.util.AdUtils;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import cache.AdStore;

import base.AdManagerBase;
import base.AdManagerConfig;

import loaders.InterstitialAdLoader;
import loaders.RewardedAdLoader;

import requests.ScarAdRequest;

import units.ScarAdUnit;
import units.ScarAdWrapper;

public final class ScarAdManager extends AdManagerBase {
    public AdStore store = new AdStore();

    public ScarAdManager(AdManagerConfig adManagerConfig) {
        super(adManagerConfig);
        // The wrapper is built over the same store that both load methods read ad units from.
        this.wrapper = new ScarAdWrapper(this.store);
    }

    @Override
    public final void loadInterstitial(Context context, ScarAdRequest scarAdRequest, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        ScarAdUnit adUnit = this.store.adUnits.get(scarAdRequest.adUnitId);
        InterstitialAdLoader interstitialAdLoader = new InterstitialAdLoader(context, adUnit, scarAdRequest, this.config, scarInterstitialAdHandler);
        AdUtils.postToMainThread(new AdLoadRunnable(this, interstitialAdLoader, scarAdRequest));
    }

    @Override
    public final void loadRewarded(Context context, ScarAdRequest scarAdRequest, ScarRewardedAdHandler scarRewardedAdHandler) {
        ScarAdUnit adUnit = this.store.adUnits.get(scarAdRequest.adUnitId);
        RewardedAdLoader rewardedAdLoader = new RewardedAdLoader(context, adUnit, scarAdRequest, this.config, scarRewardedAdHandler);
        AdUtils.postToMainThread(new RewardedAdLoadRunnable(this, rewardedAdLoader, scarAdRequest));
    }
}
