package com.yandex.mobile.ads.impl;

/** Stand-in for a load event of Yandex Mobile Ads' bundled player and internals (compiled name). */
public class ht0 {
}
