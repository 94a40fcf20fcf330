package com.vungle.warren;

import com.vungle.warren.error.a_2;

/** Stand-in for the Vungle SDK's play callback (compiled name). */
public interface i0_2 {
    void creativeId(String creativeId);

    void onAdStart(String placementId);

    void onAdEnd(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean clicked);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdViewed(String placementId);

    void onError(String placementId, a_2 error);
}
