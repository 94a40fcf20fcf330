package com.inmobi.ads;

import org.json.JSONObject;

/** Stand-in for the InMobi SDK's ad meta info: the bid and its details. */
public class AdMetaInfo {
    private final double bid;
    private final JSONObject bidInfo;

    public AdMetaInfo(double bid, JSONObject bidInfo) {
        this.bid = bid;
        this.bidInfo = bidInfo;
    }

    public double getBid() {
        return bid;
    }

    public JSONObject getBidInfo() {
        return bidInfo;
    }
}
