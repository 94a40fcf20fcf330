package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

import adstandin.Placeholder;

/** Stand-in for Yandex Mobile Ads' interstitial: loads on the main thread and shows the plain placeholder full screen. */
public class InterstitialAd {
    private final Context context;
    private String adUnitId;
    private InterstitialAdEventListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Always succeeds, ignoring request and unit id, unlike Yandex Mobile Ads, which fetches an ad
     * and can call onAdFailedToLoad.
     */
    public void loadAd(AdRequest request) {
        Placeholder.post(() -> {
            loaded = true;
            if (listener != null) listener.onAdLoaded();
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        InterstitialAdEventListener l = listener;
        loaded = false;
        if (l != null) Placeholder.showFullScreen(context, l::onAdShown, l::onAdClicked, l::onAdDismissed);
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
