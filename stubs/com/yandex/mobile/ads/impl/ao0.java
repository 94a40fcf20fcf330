package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.video.playback.model.VideoAd;

import java.util.Set;

/** Stand-in for Yandex Mobile Ads' video-ad prefetch list: j takes one ad in (compiled name). */
public class ao0 {
    public static void j(Set<VideoAd> ads, VideoAd ad) {
        ads.add(ad);
    }
}
