package com.yandex.mobile.ads.impl;

import com.yandex.mobile.ads.common.AdImpressionData;

/** Stand-in for Yandex Mobile Ads' rewarded impression listener holder: d hands on the impression (compiled name). */
public class l31 {
    public AdImpressionData impression;

    public static void d(l31 holder, AdImpressionData data) {
        holder.impression = data;
    }
}
