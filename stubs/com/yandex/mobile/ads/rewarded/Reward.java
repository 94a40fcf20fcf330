package com.yandex.mobile.ads.rewarded;

/** Stand-in for Yandex Mobile Ads' reward. */
public interface Reward {
}
