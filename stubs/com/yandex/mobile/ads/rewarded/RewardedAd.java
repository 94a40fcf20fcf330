package com.yandex.mobile.ads.rewarded;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

import adstandin.Placeholder;

/** Stand-in for Yandex Mobile Ads' rewarded ad: loads on the main thread, shows the plain placeholder full screen and rewards when it closes. */
public class RewardedAd {
    private final Context context;
    private String adUnitId;
    private RewardedAdEventListener listener;
    private boolean loaded;

    public RewardedAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setRewardedAdEventListener(RewardedAdEventListener listener) {
        this.listener = listener;
    }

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
        RewardedAdEventListener l = listener;
        loaded = false;
        if (l == null) return;
        // Every close rewards, with an empty Reward; Yandex Mobile Ads calls onRewarded only when
        // the user has earned it.
        Placeholder.showFullScreen(context, l::onAdShown, l::onAdClicked, () -> {
            l.onRewarded(new Reward() {
            });
            l.onAdDismissed();
        });
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
