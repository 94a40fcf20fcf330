package com.yandex.mobile.ads.common;

/** Stand-in for Yandex Mobile Ads' start-up listener. */
public interface InitializationListener {
    void onInitializationCompleted();
}
