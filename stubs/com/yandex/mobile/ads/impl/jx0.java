package com.yandex.mobile.ads.impl;

/** Stand-in for a media source event listener of Yandex Mobile Ads' bundled player and internals; a_2 is its dispatcher, whose static hands a load event to it (compiled name). */
public interface jx0 {
    void a(ht0 load, yw0 data);

    class a_2 {
        public static void a(a_2 dispatcher, jx0 listener, ht0 load, yw0 data) {
            listener.a(load, data);
        }
    }
}
