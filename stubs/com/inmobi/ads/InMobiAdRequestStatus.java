package com.inmobi.ads;

/** Stand-in for the InMobi SDK's request status: why a request failed. */
public class InMobiAdRequestStatus {
    private final String message;

    public InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
