package com.yandex.mobile.ads.banner;

/** Stand-in for Yandex Mobile Ads' banner view internals: A tells a listener its banner is shown (compiled name). */
public class b_2 {
    public static void A(g_2 controller, e_2 listener) {
        listener.a();
    }
}
