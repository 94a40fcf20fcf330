/*
 * Rewarded counterpart of the interstitial load task: runs the rewarded loader and, on success,
 * stores it in the manager's loadedAds keyed by the request's ad unit id.
 */
package app.ads.scar;

import loaders.RewardedAdLoader;

import requests.AdLoadListener;
import requests.ScarAdRequest;

public final class RewardedAdLoadRunnable implements Runnable {
    public final ScarAdManager manager;
    public final RewardedAdLoader loader;
    public final ScarAdRequest request;

    public RewardedAdLoadRunnable(ScarAdManager adManager, RewardedAdLoader rewardedAdLoader, ScarAdRequest scarAdRequest) {
        this.manager = adManager;
        this.loader = rewardedAdLoader;
        this.request = scarAdRequest;
    }

    @Override
    public final void run() {
        this.loader.load(new AdLoadListener() {
            @Override
            public final void onAdLoaded() {
                // Rewarded and interstitial loaders go into this one shared table, keyed by ad
                // unit id alone.
                manager.loadedAds.put(request.adUnitId, loader);
            }
        });
    }
}
