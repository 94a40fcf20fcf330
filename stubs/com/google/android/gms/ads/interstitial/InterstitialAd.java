package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.ResponseInfo;

import adstandin.Placeholder;

/** Stand-in for Google Mobile Ads' interstitial: loads on the main thread and shows the plain placeholder full screen. */
public final class InterstitialAd {
    private FullScreenContentCallback callback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        // Every load succeeds here; onAdFailedToLoad is never called.
        Placeholder.post(() -> loadCallback.onAdLoaded(new InterstitialAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback c = callback;
        // With no callback set nothing is shown at all, whereas the library shows the ad even
        // without one.
        if (c == null) return;
        if (activity == null) {
            c.onAdFailedToShowFullScreenContent(new AdError(1, "No activity to show the ad in", "com.google.android.gms.ads"));
            return;
        }
        Placeholder.showFullScreen(activity, c::onAdImpression, c::onAdClicked, c::onAdDismissedFullScreenContent);
    }

    public ResponseInfo getResponseInfo() {
        // Null even after a load, unlike the library once an ad has loaded.
        return null;
    }
}
