package com.applovin.sdk;

import android.content.Context;

import com.applovin.impl.sdk.m_2;

import java.util.HashMap;
import java.util.Map;

import adstandin.Placeholder;

/** Stand-in for the AppLovin SDK: one instance per SDK key; it starts on the main thread. */
public class AppLovinSdk {
    /**
     * A fixed word here, where the library's VERSION holds the SDK's release number.
     */
    public static final String VERSION = "stand-in";
    private static final Map<String, AppLovinSdk> instances = new HashMap<>();

    public final m_2 coreSdk = new m_2();
    private final AppLovinSdkSettings settings;
    private final AppLovinAdService adService = new AppLovinAdService();
    private final AppLovinTargetingData targetingData = new AppLovinTargetingData();
    public String mediationProvider;
    public String userIdentifier;

    private AppLovinSdk(AppLovinSdkSettings settings) {
        this.settings = settings;
    }

    public static synchronized AppLovinSdk getInstance(String sdkKey, AppLovinSdkSettings settings, Context context) {
        AppLovinSdk sdk = instances.get(sdkKey);
        if (sdk == null) {
            sdk = new AppLovinSdk(settings);
            instances.put(sdkKey, sdk);
        }
        return sdk;
    }

    public AppLovinAdService getAdService() {
        return adService;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    public AppLovinTargetingData getTargetingData() {
        return targetingData;
    }

    public void setMediationProvider(String provider) {
        mediationProvider = provider;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        Placeholder.post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
