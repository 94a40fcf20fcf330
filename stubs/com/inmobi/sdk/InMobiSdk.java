package com.inmobi.sdk;

/** Stand-in for the InMobi SDK's entry point: its version. */
public final class InMobiSdk {
    private InMobiSdk() {
    }

    public static String getVersion() {
        // A fixed text here, while the real SDK returns its version number.
        return "stand-in";
    }
}
