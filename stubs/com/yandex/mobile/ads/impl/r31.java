package com.yandex.mobile.ads.impl;

import android.view.View;

/** Stand-in for Yandex Mobile Ads' view tracker: a starts tracking a view (compiled name). */
public class r31 {
    public View tracked;

    public static void a(r31 tracker, View view) {
        tracker.tracked = view;
    }
}
