package com.mbridge.msdk.out;

/** Stand-in for the Mintegral SDK's ad ids: placement, unit and the bid token to load from. */
public class MBridgeIds {
    private final String placementId;
    private final String unitId;
    private String bidToken;

    public MBridgeIds(String placementId, String unitId) {
        this.placementId = placementId;
        this.unitId = unitId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getBidToken() {
        return bidToken;
    }

    public void setBidToken(String bidToken) {
        this.bidToken = bidToken;
    }
}
