package com.applovin.sdk;

import java.util.concurrent.atomic.AtomicLong;

/** Stand-in for the AppLovin SDK's ad: numbered in the order the stand-in hands ads out. */
public class AppLovinAd {
    private static final AtomicLong count = new AtomicLong();
    private final long id = count.incrementAndGet();
    public final AppLovinAdSize size;
    public final String zoneId;

    public AppLovinAd(AppLovinAdSize size, String zoneId) {
        this.size = size;
        this.zoneId = zoneId;
    }

    public long getAdIdNumber() {
        return id;
    }
}
