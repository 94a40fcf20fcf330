package com.applovin.sdk;

/** Stand-in for the AppLovin SDK's AppLovinAdVideoPlaybackListener. */
public interface AppLovinAdVideoPlaybackListener {
}
