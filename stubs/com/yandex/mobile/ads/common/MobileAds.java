package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' entry point: only the library version is asked for. */
public final class MobileAds {
    public static String getLibraryVersion() {
        // A fixed text here, while the real library returns its version number.
        return "stand-in";
    }
}
