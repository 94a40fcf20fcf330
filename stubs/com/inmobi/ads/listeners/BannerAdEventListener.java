package com.inmobi.ads.listeners;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.util.Map;

/** Stand-in for the InMobi SDK's banner events. */
public interface BannerAdEventListener {
    /**
     * Each callback here must be implemented, whereas the InMobi SDK's listener is an abstract
     * class whose callbacks may be left out.
     */
    void onAdFetchSuccessful(InMobiBanner ad, AdMetaInfo info);

    void onAdFetchFailed(InMobiBanner ad, InMobiAdRequestStatus status);

    void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info);

    void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status);

    void onAdClicked(InMobiBanner ad, Map<Object, Object> params);
}
