package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.Placeholder;

/** Stand-in for Google Mobile Ads' banner view: a load puts the plain placeholder in and reports to the listener on the main thread. */
public abstract class BaseAdView extends FrameLayout {
    private AdListener listener;
    private boolean paused;

    protected BaseAdView(Context context) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Every load succeeds, so onAdFailedToLoad is never called here.
     */
    public void loadAd(AdRequest request) {
        Placeholder.post(() -> {
            Placeholder.fill(this, v -> {
                if (listener != null) listener.onAdClicked();
            });
            if (listener != null) listener.onAdLoaded();
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public ResponseInfo getResponseInfo() {
        // Null even after a load, whereas the library returns response info once an ad has loaded.
        return null;
    }
}
