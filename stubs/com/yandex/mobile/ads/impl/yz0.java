package com.yandex.mobile.ads.impl;

import android.content.Context;

import com.yandex.mobile.ads.common.InitializationListener;

/** Stand-in for the SDK starter of Yandex Mobile Ads' bundled player and internals: a starts it and tells the listener when done (compiled name). */
public class yz0 {
    public static void a(yz0 starter, Context context, dn0 settings, InitializationListener listener) {
        if (listener != null) listener.onInitializationCompleted();
    }
}
