package com.vungle.warren;

import adstandin.Placeholder;

/** Stand-in for the Vungle SDK's banners (compiled name): c loads a placement, b hands out its banner view. */
public final class n_2 {
    public static void c(String placementId, String markup, m_2 config, a0_2 callback) {
        Vungle.loadAd(placementId, markup, null, callback);
    }

    /** The banner of a loaded placement (using the load up), or null when none is loaded. */
    public static x1_2 b(String placementId, String markup, m_2 config, i0_2 callback) {
        synchronized (Vungle.loaded) {
            if (!Vungle.loaded.remove(placementId)) return null;
        }
        return new x1_2(Placeholder.appContext(), placementId, callback);
    }
}
