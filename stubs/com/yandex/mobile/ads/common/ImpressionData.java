package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' impression data: the raw JSON text it carries. */
public class ImpressionData {
    private final String rawData;

    public ImpressionData(String rawData) {
        this.rawData = rawData;
    }

    public String getRawData() {
        return rawData;
    }
}
