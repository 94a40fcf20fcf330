package com.unity3d.services.banners;

import android.app.Activity;
import android.widget.FrameLayout;

import adstandin.Placeholder;

/** Stand-in for Unity Ads' banner view: a load puts the plain placeholder in and reports to the listener on the main thread. */
public class BannerView extends FrameLayout {
    private final String placementId;
    private final UnityBannerSize size;
    private IListener listener;

    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        this.placementId = placementId;
        this.size = size;
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    public void load() {
        // Every load succeeds and the size goes unused here, while the real view can call
        // onBannerFailedToLoad, as on no fill.
        Placeholder.post(() -> {
            Placeholder.fill(this, v -> {
                if (listener != null) listener.onBannerClick(this);
            });
            if (listener != null) listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        removeAllViews();
        listener = null;
    }

    public interface IListener {
        void onBannerLoaded(BannerView view);

        void onBannerFailedToLoad(BannerView view, BannerErrorInfo error);

        void onBannerClick(BannerView view);

        void onBannerLeftApplication(BannerView view);
    }
}
