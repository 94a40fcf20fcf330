package com.vungle.warren;

import java.util.HashSet;
import java.util.Set;

import adstandin.Placeholder;

/**
 * Stand-in for the Vungle SDK's entry point: a load marks the placement playable and reports on the main
 * thread; a play shows the plain placeholder (the SDK's calls carry no activity, so it is reported as played
 * through) and uses the load up.
 */
public final class Vungle {
    static final Set<String> loaded = new HashSet<>();

    public static boolean canPlayAd(String placementId, String markup) {
        synchronized (loaded) {
            return loaded.contains(placementId);
        }
    }

    public static void loadAd(String placementId, String markup, AdConfig config, a0_2 callback) {
        // No load fails and the markup and config are ignored here, while the real SDK reports
        // failures through the callback's onError.
        Placeholder.post(() -> {
            synchronized (loaded) {
                loaded.add(placementId);
            }
            callback.onAdLoad(placementId);
        });
    }

    public static void playAd(String placementId, String markup, AdConfig config, i0_2 callback) {
        synchronized (loaded) {
            loaded.remove(placementId);
        }
        Placeholder.showFullScreen(Placeholder.appContext(), () -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
        }, () -> callback.onAdClick(placementId), () -> {
            callback.onAdRewarded(placementId);
            callback.onAdEnd(placementId, true, false);
            callback.onAdEnd(placementId);
        });
    }
}
