package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import adstandin.Placeholder;

/** Stand-in for the Mintegral SDK's banner view: a load from a bid token puts the plain placeholder in and reports on the main thread. */
public class MBBannerView extends FrameLayout {
    private MBridgeIds ids;
    private BannerSize size;
    private int refreshTime;
    private boolean closeButton;
    private BannerAdListener listener;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    /**
     * The value is only stored and nothing refreshes here, while the real banner reloads itself
     * every that many seconds.
     */
    public void setRefreshTime(int seconds) {
        refreshTime = seconds;
    }

    /**
     * Only stored: no close button is drawn here, unlike the real banner.
     */
    public void setAllowShowCloseBtn(boolean allow) {
        closeButton = allow;
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        ids.setBidToken(bidToken);
        Placeholder.post(() -> {
            if (listener == null) return;
            if (bidToken == null || bidToken.isEmpty()) {
                listener.onLoadFailed(ids, "bid token is empty");
                return;
            }
            Placeholder.fill(this, v -> {
                if (listener != null) listener.onClick(ids);
            });
            listener.onLoadSuccessed(ids);
            listener.onLogImpression(ids);
        });
    }

    /** The bid token this view loaded from. */
    public String getRequestId() {
        return ids == null ? null : ids.getBidToken();
    }

    public void release() {
        removeAllViews();
        listener = null;
    }
}
