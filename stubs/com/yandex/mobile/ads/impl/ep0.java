package com.yandex.mobile.ads.impl;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Yandex Mobile Ads' impression tracker: a records a show URL (there is no server to send it to here) (compiled name). */
public class ep0 {
    public final List<String> shown = new ArrayList<>();

    public static void a(ep0 tracker, String url) {
        tracker.shown.add(url);
    }
}
