/*
 * Loads and plays a full-screen Vungle placement through the static Vungle API, and this one
 * instance receives both the load and the playback callbacks. onLoad reports success at once if
 * the SDK can already play the placement; otherwise it starts a load, and its onAdLoad callback
 * reports success. onShow plays the ad only after the same playability check passes. Each callback
 * is filtered by placement id, errors go through VungleBannerCache.reportError, and the
 * single-argument onAdEnd schedules disposal.
 */
package com.cleversolutions.adapters.vungle;

import com.cleversolutions.ads.mediation.MediationAdBase;
import com.vungle.warren.AdConfig;
import com.vungle.warren.Vungle;
import com.vungle.warren.a0_2;
import com.vungle.warren.i0_2;

import kotlin.jvm.internal.Intrinsics;

public final class VungleInterstitial extends MediationAdBase implements a0_2, i0_2 {

    public final String placementId;
    /**
     * Always null, so the load, readiness and play calls all name the placement without markup.
     */
    public final String adMarkup = null;
    /**
     * Starts as the placement id; the creativeId callback replaces it and getIdentifier returns
     * the latest value.
     */
    public String creative;

    public VungleInterstitial(String placementId) {
        this.placementId = placementId;
        this.creative = placementId;
    }

    @Override
    public final void onLoad() {
        // A placement that is already playable skips the load request and is reported loaded
        // immediately.
        if (Vungle.canPlayAd(this.placementId, this.adMarkup)) {
            this.onAdLoaded();
        } else {
            Vungle.loadAd(this.placementId, this.adMarkup, new AdConfig(), this);
        }

    }

    @Override
    public final String getIdentifier() {
        return this.creative;
    }

    @Override
    public final String getSdkVersion() {
        return "6.12.0";
    }

    @Override
    public final void onShow() {
        // Readiness is checked again at show time, and an unplayable placement is reported as a
        // show failure with "Ad not ready" instead of calling playAd.
        if (!Vungle.canPlayAd(this.placementId, this.adMarkup)) {
            onShowFailed("Ad not ready");
        } else {
            AdConfig config = new AdConfig();

            config.c(false);
            // Plays with a fresh config after c(false) and registers this instance for playback
            // callbacks such as onAdStart and onAdClick.
            Vungle.playAd(this.placementId, this.adMarkup, config, this);
        }

    }

    @Override
    public final void creativeId(String id) {
        this.creative = id;
    }

    @Override
    public final void onAdLoad(String id) {
        if (Intrinsics.areEqual(id, this.placementId)) {
            this.onAdLoaded();
        }

    }

    @Override
    public final void onError(String id, com.vungle.warren.error.a_2 e) {
        if (Intrinsics.areEqual(id, this.placementId)) {
            // Load and play errors use the same code mapping as the banner adapter.
            VungleBannerCache.reportError(this, e);
        }

    }

    @Override
    public final void onAdEnd(String placementReferenceId){
        if (Intrinsics.areEqual(placementReferenceId, this.placementId)) {
            // Only this single-argument end callback disposes the ad; the three-argument variant
            // below is empty.
            this.scheduleDispose();
        }
    }

    @Override
    public final void onAdEnd(String id, boolean completed, boolean clicked) {

    }

    @Override
    public final void onAdLeftApplication(String id) {

    }

    @Override
    public final void onAdRewarded(String id) {
        if (Intrinsics.areEqual(id, this.placementId)) {
            super.notifyAdClosed();
        }
    }

    @Override
    public final void onAdStart(String placementReferenceId){
        if (Intrinsics.areEqual(placementReferenceId, this.placementId)) {
            // Playback start for this placement is reported as the shown event.
            super.onAdShown();
        }
    }

    @Override
    public final void onAdViewed(String placementReferenceId){

    }

    @Override
    public final void onAdClick(String id) {
        if (Intrinsics.areEqual(id, this.placementId)) {
            super.onAdClicked();
        }

    }

}
