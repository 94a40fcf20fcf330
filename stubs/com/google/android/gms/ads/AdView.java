package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' banner view. */
public final class AdView extends BaseAdView {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    /**
     * A second call just replaces the size here, where the library throws IllegalStateException
     * once a size has been set.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void destroy() {
        removeAllViews();
        setAdListener(null);
    }
}
