package com.vungle.warren;

import com.vungle.warren.error.a_2;

/** Stand-in for the Vungle SDK's load callback (compiled name). */
public interface a0_2 {
    void onAdLoad(String placementId);

    void onError(String placementId, a_2 error);
}
