package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's AppLovinAdClickListener. */
public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
