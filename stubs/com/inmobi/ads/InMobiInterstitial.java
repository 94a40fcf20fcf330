package com.inmobi.ads;

import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Collections;
import java.util.Map;

import adstandin.Placeholder;

/**
 * Stand-in for the InMobi SDK's full-screen ad (interstitial and rewarded). A preload answers with a bid at
 * the floor the extras name, or at 0.01 without one (see AdMetaInfo.fetch); a show puts the plain
 * placeholder over the context it was built with and unlocks the reward as it closes. Callbacks come later,
 * on the main thread.
 */
public class InMobiInterstitial {
    private final Context context;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras = Collections.emptyMap();
    private AdMetaInfo info;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void preload() {
        Placeholder.post(() -> {
            info = AdMetaInfo.fetch(extras);
            listener.onAdFetchSuccessful(this, info);
        });
    }

    public void load() {
        Placeholder.post(() -> {
            if (info == null) listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
            else listener.onAdLoadSucceeded(this, info);
        });
    }

    public boolean isReady() {
        return info != null;
    }

    public void show() {
        AdMetaInfo shown = info;
        info = null;
        Placeholder.showFullScreen(context, () -> listener.onAdDisplayed(this, shown),
                () -> listener.onAdClicked(this, Collections.emptyMap()), () -> {
                    // Fires for every ad here, interstitial or not, with an empty map; the SDK
                    // unlocks rewards only for rewarded placements.
                    listener.onRewardsUnlocked(this, Collections.emptyMap());
                    listener.onAdDismissed(this);
                });
    }
}
