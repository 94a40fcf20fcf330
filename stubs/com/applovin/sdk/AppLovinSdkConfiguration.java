package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's configuration, handed over once the SDK has started. */
public class AppLovinSdkConfiguration {
}
