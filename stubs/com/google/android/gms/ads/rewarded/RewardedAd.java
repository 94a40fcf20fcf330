package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

import adstandin.Placeholder;

/**
 * Stand-in for Google Mobile Ads' rewarded ad: loads on the main thread, shows the plain placeholder full screen and rewards
 * when the user closes it.
 */
public final class RewardedAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        Placeholder.post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        FullScreenContentCallback c = callback != null ? callback : new FullScreenContentCallback() {
        };
        if (activity == null) {
            c.onAdFailedToShowFullScreenContent(new AdError(1, "No activity to show the ad in", "com.google.android.gms.ads"));
            return;
        }
        // The reward is granted only as the placeholder closes, just before the dismiss callback;
        // the library grants it when the user earns it during the ad, apart from dismissal.
        Placeholder.showFullScreen(activity, c::onAdImpression, c::onAdClicked, () -> {
            rewardListener.onUserEarnedReward(new RewardItem() {
            });
            c.onAdDismissedFullScreenContent();
        });
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }
}
