package com.yandex.mobile.ads.impl;

/** Stand-in for the analytics collector of Yandex Mobile Ads' bundled player and internals: each static hands one event to a listener (compiled name). */
public class mo {
    public static void B(l8_2.a_2 time, int value, long arg, l8_2 listener) {
        listener.a(time, value);
    }

    public static void w(l8_2.a_2 time, int value, boolean flag, l8_2 listener) {
        listener.a(time, value);
    }

    public static void k0(l8_2.a_2 time, ye0 load, eo data, l8_2 listener) {
        listener.a(time, load);
    }
}
