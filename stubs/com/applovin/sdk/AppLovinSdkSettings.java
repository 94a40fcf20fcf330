package com.applovin.sdk;

import android.content.Context;

import java.util.List;

/** Stand-in for the AppLovin SDK's settings: kept as the app set them. */
public class AppLovinSdkSettings {
    public boolean muted;
    public boolean verboseLogging;
    public List<String> initializationAdUnitIds;

    public AppLovinSdkSettings(Context context) {
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public void setInitializationAdUnitIds(List<String> ids) {
        initializationAdUnitIds = ids;
    }
}
