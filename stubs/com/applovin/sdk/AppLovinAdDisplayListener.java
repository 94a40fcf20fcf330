package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's AppLovinAdDisplayListener. */
public interface AppLovinAdDisplayListener {
    void adDisplayed(AppLovinAd ad);

    void adHidden(AppLovinAd ad);
}
