package com.yandex.mobile.ads.impl;

/** Stand-in for a listener set of Yandex Mobile Ads' bundled player and internals; a_2 is the event it hands to each listener (compiled name). */
public class dt0 {
    public interface a_2 {
        void invoke(Object listener);
    }
}
