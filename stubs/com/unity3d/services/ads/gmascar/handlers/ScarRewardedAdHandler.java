package com.unity3d.services.ads.gmascar.handlers;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals: a handler that ScarAdManager is given. */
public class ScarRewardedAdHandler {
}
