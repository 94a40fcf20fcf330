package com.unity3d.ads;

import android.app.Activity;

import adstandin.Placeholder;

/** Stand-in for Unity Ads: a load reports on the main thread, a show puts the plain placeholder over the activity. */
public final class UnityAds {
    public enum UnityAdsLoadError { INITIALIZE_FAILED, INVALID_ARGUMENT, NO_FILL, TIMEOUT }

    public enum UnityAdsShowCompletionState { COMPLETED }

    public enum UnityAdsShowError { INTERNAL_ERROR, TIMEOUT }

    public static String getVersion() {
        return "stand-in";
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        // Every load succeeds here, even without initialising, while real Unity Ads reports
        // failures such as INITIALIZE_FAILED or NO_FILL.
        Placeholder.post(() -> listener.onUnityAdsAdLoaded(placementId));
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        Placeholder.showFullScreen(activity, () -> listener.onUnityAdsShowStart(placementId),
                () -> listener.onUnityAdsShowClick(placementId),
                () -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
    }
}
