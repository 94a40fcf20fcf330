/*
 * Runs an interstitial ad load and, when the loader reports success, stores that loader in the
 * manager's loadedAds under the request's ad unit id.
 */
package app.ads.scar;

import loaders.InterstitialAdLoader;

import requests.AdLoadListener;
import requests.ScarAdRequest;

public final class AdLoadRunnable implements Runnable {
    public final ScarAdManager manager;
    public final InterstitialAdLoader loader;
    public final ScarAdRequest request;

    public AdLoadRunnable(ScarAdManager scarAd, InterstitialAdLoader interstitialAdLoader, ScarAdRequest scarAdRequest) {
        this.manager = scarAd;
        this.loader = interstitialAdLoader;
        this.request = scarAdRequest;
    }

    @Override
    public final void run() {
        this.loader.load(new AdLoadListener() {
            @Override
            public final void onAdLoaded() {
                // Only success registers the loader, so a load that never calls onAdLoaded leaves
                // loadedAds untouched.
                manager.loadedAds.put(request.adUnitId, loader);
            }
        });
    }
}
