package com.yandex.mobile.ads.impl;

/** Stand-in for an analytics listener of Yandex Mobile Ads' bundled player and internals; a_2 is the time of an event (compiled name). */
public interface l8_2 {
    /** Takes an event: its time and what happened. */
    void a(a_2 eventTime, Object event);

    class a_2 {
    }
}
