package com.vungle.warren;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.Placeholder;

/**
 * Stand-in for the Vungle SDK's banner view (compiled name): c renders the plain placeholder and reports the
 * start, b finishes it; f marks it finished, h that it is held by the app, k is its listener.
 */
public class x1_2 extends FrameLayout {
    public final String placementId;
    public boolean f;
    public boolean h;
    public i0_2 k;

    public x1_2(Context context, String placementId, i0_2 listener) {
        super(context);
        this.placementId = placementId;
        this.k = listener;
    }

    public void c() {
        Placeholder.fill(this, v -> {
            if (k != null) k.onAdClick(placementId);
        });
        Placeholder.post(() -> {
            if (k == null) return;
            k.onAdStart(placementId);
            k.onAdViewed(placementId);
        });
    }

    public void b(boolean byApi) {
        removeAllViews();
        f = true;
    }

    public void setAdVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }
}
