package com.yandex.mobile.ads.video.playback.model;

/** Stand-in for Yandex Mobile Ads' video ad (compiled name). */
public class VideoAd {
}
