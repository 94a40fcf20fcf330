package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;

import adstandin.Placeholder;

/** Stand-in for Yandex Mobile Ads' banner view: a load puts the plain placeholder in and reports to the listener on the main thread. */
public class BannerAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private BannerAdEventListener listener;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        // The request, ad unit and size go unused and no load fails here, while the real view can
        // report onAdFailedToLoad.
        Placeholder.post(() -> {
            Placeholder.fill(this, v -> {
                if (listener != null) listener.onAdClicked();
            });
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
