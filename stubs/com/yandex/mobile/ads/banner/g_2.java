package com.yandex.mobile.ads.banner;

/** Stand-in for Yandex Mobile Ads' banner controller (compiled name). */
public class g_2 {
}
