package com.mbridge.msdk.mbbid.out;

/** Stand-in for the Mintegral SDK's loss reasons. */
public final class BidLossCode {
    public final String reason;

    private BidLossCode(String reason) {
        this.reason = reason;
    }

    /**
     * Only two loss reasons exist here; Mintegral's class offers more.
     */
    public static BidLossCode bidPriceNotHighest() {
        return new BidLossCode("price not highest");
    }

    public static BidLossCode bidTimeOut() {
        return new BidLossCode("timeout");
    }
}
