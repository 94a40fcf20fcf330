package com.mbridge.msdk.out;

import android.content.Context;

import adstandin.Placeholder;

/** Stand-in for the Mintegral SDK's bid rewarded video: loads from a bid token on the main thread, shows the plain placeholder. */
public class MBBidRewardVideoHandler {
    private final Context context;
    private final MBridgeIds ids;
    private RewardVideoListener listener;
    private boolean ready;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String bidToken) {
        ids.setBidToken(bidToken);
        Placeholder.post(() -> {
            if (listener == null) return;
            // Only an empty token fails the load here, while the real SDK can also fail it, as on
            // no fill.
            if (bidToken == null || bidToken.isEmpty()) {
                listener.onVideoLoadFail(ids, "bid token is empty");
                return;
            }
            ready = true;
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        });
    }

    public boolean isBidReady() {
        return ready;
    }

    public void showFromBid() {
        RewardVideoListener l = listener;
        ready = false;
        if (l == null) return;
        Placeholder.showFullScreen(context, () -> l.onAdShow(ids), () -> l.onVideoAdClicked(ids), () -> {
            l.onVideoComplete(ids);
            l.onAdClose(ids, new RewardInfo(true));
        });
    }

    /** The bid token this handler loaded from. */
    public String getRequestId() {
        return ids.getBidToken();
    }
}
