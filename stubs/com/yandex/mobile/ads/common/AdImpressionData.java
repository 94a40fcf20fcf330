package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' impression data: the raw JSON (compiled name). */
public class AdImpressionData {
    private final String rawData;

    public AdImpressionData(String rawData) {
        this.rawData = rawData;
    }

    public String getRawData() {
        return rawData;
    }
}
