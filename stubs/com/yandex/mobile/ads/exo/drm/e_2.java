package com.yandex.mobile.ads.exo.drm;

/** Stand-in for a DRM event listener of Yandex Mobile Ads' bundled ExoPlayer copy (compiled name). */
public interface e_2 {
    void a(Exception error);

    /** Its event dispatcher (compiled name): f hands an error on to a listener. */
    class a_2 {
        public void b() {
        }

        public static void f(a_2 dispatcher, e_2 listener, Exception error) {
            listener.a(error);
        }
    }
}
