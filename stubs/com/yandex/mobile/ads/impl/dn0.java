package com.yandex.mobile.ads.impl;

/** Stand-in for the SDK settings of Yandex Mobile Ads' bundled player and internals (compiled name). */
public class dn0 {
}
