package com.yandex.mobile.ads.banner;

/** Stand-in for Yandex Mobile Ads' banner event listener (compiled name). */
public interface e_2 {
    void a();
}
