package com.mbridge.msdk.mbbid.out;

import android.content.Context;
import android.util.Log;

/** Stand-in for the Mintegral SDK's bid answer. Win and loss notices have no server to go to here, so they are logged. */
public class BidResponsed {
    private final String price;
    private final String bidToken;
    private final String bidId;
    private final String cur;

    public BidResponsed(String price, String bidToken, String bidId, String cur) {
        this.price = price;
        this.bidToken = bidToken;
        this.bidId = bidId;
        this.cur = cur;
    }

    public String getPrice() {
        return price;
    }

    public String getBidToken() {
        return bidToken;
    }

    public String getBidId() {
        return bidId;
    }

    public String getCur() {
        return cur;
    }

    public void sendWinNotice(Context context) {
        Log.d("Mintegral", "win notice for bid " + bidId);
    }

    public void sendLossNotice(Context context, BidLossCode code) {
        Log.d("Mintegral", "loss notice for bid " + bidId + ": " + code.reason);
    }
}
