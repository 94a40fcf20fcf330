package com.applovin.sdk;

import adstandin.Placeholder;

/** Stand-in for the AppLovin SDK's ad service: every load is answered with an ad, on the main thread. */
public class AppLovinAdService {
    public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
        // Every load gets an ad here, so failedToReceiveAd is never called; the SDK calls it when
        // no ad can be had.
        Placeholder.post(() -> listener.adReceived(new AppLovinAd(size, null)));
    }

    public void loadNextAdForZoneId(String zoneId, AppLovinAdLoadListener listener) {
        Placeholder.post(() -> listener.adReceived(new AppLovinAd(null, zoneId)));
    }
}
