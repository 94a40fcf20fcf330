package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK's banner bid request: ids, floor price and size. */
public class BannerBidRequestParams {
    final String placementId;
    final String unitId;
    final String floorPrice;
    final int width;
    final int height;

    public BannerBidRequestParams(String placementId, String unitId, String floorPrice, int width, int height) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.floorPrice = floorPrice;
        this.width = width;
        this.height = height;
    }
}
