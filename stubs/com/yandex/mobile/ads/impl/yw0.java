package com.yandex.mobile.ads.impl;

/** Stand-in for media load data of Yandex Mobile Ads' bundled player and internals (compiled name). */
public class yw0 {
}
