package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import adstandin.Placeholder;

/** Stand-in for the AppLovin SDK's banner view: renders an ad as the plain placeholder. */
public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize size;
    private AppLovinAdClickListener clickListener;
    private boolean paused;

    /**
     * Unlike AppLovin's view, this ignores sdk and size, and renderAd shows a grey placeholder
     * instead of the creative.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Context context) {
        super(context);
        this.size = size;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void renderAd(AppLovinAd ad) {
        Placeholder.fill(this, v -> {
            if (clickListener != null) clickListener.adClicked(ad);
        });
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        removeAllViews();
        clickListener = null;
    }
}
