package com.mbridge.msdk.mbbid.out;

import adstandin.Placeholder;

/**
 * Stand-in for the Mintegral SDK's bid manager. There is no auction here: a bid is answered on the main
 * thread, with a token made of the ids asked for, at the floor price asked for or, without one, at 0.01.
 */
public class BidManager {
    private final String placementId;
    private final String unitId;
    private final String floorPrice;
    private BidListennning listener;

    public BidManager(BannerBidRequestParams params) {
        // The width and height in the params are dropped here, while the real SDK bids for that
        // banner size.
        this(params.placementId, params.unitId, params.floorPrice);
    }

    public BidManager(String placementId, String unitId, String floorPrice) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.floorPrice = floorPrice;
    }

    public void setBidListener(BidListennning listener) {
        this.listener = listener;
    }

    public void bid() {
        Placeholder.post(() -> {
            if (listener == null) return;
            String price = floorPrice == null || floorPrice.isEmpty() ? "0.01" : floorPrice;
            String id = placementId + ":" + unitId;
            listener.onSuccessed(new BidResponsed(price, id, id, "USD"));
        });
    }
}
