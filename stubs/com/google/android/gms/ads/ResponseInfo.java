package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' response info. The stand-in has no ad server, so its ads have none (null).
 */
public class ResponseInfo {
    private final String responseId;

    public ResponseInfo(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseId() {
        return responseId;
    }
}
