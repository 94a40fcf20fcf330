package com.yandex.mobile.ads.rewarded;

import com.yandex.mobile.ads.common.AdImpressionData;
import com.yandex.mobile.ads.common.AdRequestError;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Yandex Mobile Ads' rewarded-ad listener bridge: c hands on a click with its impression, d a load error (compiled name). */
public class a_2 {
    public final List<Object> events = new ArrayList<>();

    public static void c(a_2 bridge, AdImpressionData data) {
        bridge.events.add(data);
    }

    public static void d(a_2 bridge, AdRequestError error) {
        bridge.events.add(error);
    }
}
