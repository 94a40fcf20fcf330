package com.yandex.mobile.ads.impl;

/** Stand-in for a listener callback of Yandex Mobile Ads' bundled player and internals (compiled name). */
public interface ml {
    void a_6(Object listener);
}
