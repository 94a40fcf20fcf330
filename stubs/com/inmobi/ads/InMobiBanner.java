package com.inmobi.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Collections;
import java.util.Map;

import adstandin.Placeholder;

/**
 * Stand-in for the InMobi SDK's banner view: a preload bids as InMobiInterstitial's does, a load fills the
 * view with the plain placeholder. Callbacks come later, on the main thread.
 */
public class InMobiBanner extends FrameLayout {
    private BannerAdEventListener listener;
    private Map<String, String> extras = Collections.emptyMap();
    private AdMetaInfo info;

    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setListener(BannerAdEventListener listener) {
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
            // A load with no earlier preload reports No fill here, while the SDK's load fetches an
            // ad on its own.
            if (info == null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus("No fill"));
                return;
            }
            Placeholder.fill(this, v -> listener.onAdClicked(this, Collections.emptyMap()));
            listener.onAdLoadSucceeded(this, info);
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
