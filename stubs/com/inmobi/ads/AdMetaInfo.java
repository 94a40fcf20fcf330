package com.inmobi.ads;

import org.json.JSONObject;

import java.util.Map;

/** Stand-in for the InMobi SDK's ad meta info: the bid and its details. */
public class AdMetaInfo {
    private final double bid;
    private final JSONObject bidInfo;

    public AdMetaInfo(double bid, JSONObject bidInfo) {
        this.bid = bid;
        this.bidInfo = bidInfo;
    }

    /**
     * A preload's answer: there is no auction here, so an ad is bid at the floor its extras name
     * ("floor") or, without one, at 0.01.
     */
    static AdMetaInfo fetch(Map<String, String> extras) {
        String floor = extras.get("floor");
        return new AdMetaInfo(floor == null ? 0.01 : Double.parseDouble(floor), new JSONObject());
    }

    public double getBid() {
        return bid;
    }

    public JSONObject getBidInfo() {
        return bidInfo;
    }
}
