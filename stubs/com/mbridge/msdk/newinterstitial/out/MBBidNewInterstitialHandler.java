package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import adstandin.Placeholder;

/** Stand-in for the Mintegral SDK's bid interstitial: loads from a bid token on the main thread, shows the plain placeholder. */
public class MBBidNewInterstitialHandler {
    private final Context context;
    private final MBridgeIds ids;
    private NewInterstitialListener listener;
    private boolean ready;

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        ids.setBidToken(bidToken);
        Placeholder.post(() -> {
            if (listener == null) return;
            // Only an empty token fails the load here, while the real SDK can also fail it, as on
            // no fill or a network error.
            if (bidToken == null || bidToken.isEmpty()) {
                listener.onResourceLoadFail(ids, "bid token is empty");
                return;
            }
            ready = true;
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        NewInterstitialListener l = listener;
        ready = false;
        if (l == null) return;
        // Closing always reports a complete view here, while the real SDK reports whether the ad
        // was watched through.
        Placeholder.showFullScreen(context, () -> l.onAdShow(ids), () -> l.onAdClicked(ids), () -> {
            l.onVideoComplete(ids);
            l.onAdClose(ids, new RewardInfo(true));
        });
    }

    /** The bid token this handler loaded from. */
    public String getRequestId() {
        return ids.getBidToken();
    }
}
