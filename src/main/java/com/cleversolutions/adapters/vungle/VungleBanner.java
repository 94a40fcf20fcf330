/*
 * Runs one banner placement through the Vungle SDK and coordinates with other instances through
 * the static bannerCache, which keeps at most one registered banner per placement. onLoad defers
 * to postShowAction, and onShowAd starts the SDK request. The onAdLoad callback tears down the
 * banner the cache holds for the placement, gets a banner view, registers this instance, builds a
 * new container and reports onAdLoaded. The available flag stays false from that registration
 * until onViewCreated, and while it is false a show request or load completion for the same
 * placement is refused through reportError. onResume attaches the view once, and onDestroyed and
 * dispose release it.
 */
package com.cleversolutions.adapters.vungle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cleversolutions.ads.mediation.ViewMediationAd;
import com.vungle.warren.AdConfig;
import com.vungle.warren.a0_2;
import com.vungle.warren.i0_2;
import com.vungle.warren.m_2;
import com.vungle.warren.n_2;
import com.vungle.warren.x1_2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class VungleBanner extends ViewMediationAd implements a0_2, i0_2 {

    public final String placementId;
    /**
     * Declared final and null, so every SDK call in this class receives a null markup argument
     * alongside the placement id.
     */
    public final String adMarkup = null;
    public FrameLayout container;
    /**
     * Set only in onAdLoad, when the SDK returns a view and neither catch block cleared
     * pendingAttach; dispose clears it again.
     */
    public x1_2 banner;

    /**
     * False from the moment this instance registers itself in bannerCache until onViewCreated;
     * other instances read it to decide whether the placement can be taken over.
     */
    public final AtomicBoolean available = new AtomicBoolean(false);
    /**
     * Set true when onAdLoad starts its retrieval, and cleared by onError, by an unexpected
     * exception or by the first attach in onResume.
     */
    public boolean pendingAttach;
    /**
     * Starts as the placement id and is replaced by the SDK's creativeId callback; getIdentifier
     * returns the latest value.
     */
    public String creative;

    public VungleBanner(String placementId) {
        this.placementId = placementId;
        this.creative = placementId;
    }

    @Override
    public final boolean isReady() {
        // Also requires a banner view from a completed onAdLoad, so it turns false again after
        // dispose.
        return super.isReady() && this.banner != null;
    }

    @Override
    public final void onLoad() {
        postShowAction();
    }

    @Override
    public final void onDestroyed(Object instance) {
        // Only the instance the cache currently holds for this placement may clear the entry and
        // tear down the view, so destroying an older instance leaves a newer registration intact.
        HashMap<String, WeakReference<VungleBanner>> cache = VungleBannerCache.bannerCache;
        WeakReference<VungleBanner> reference = cache.get(this.placementId);
        if (Intrinsics.areEqual(reference != null ? reference.get() : null, this)) {
            cache.put(this.placementId, null);
            // If the destroyed object is not a banner view, the teardown calls are skipped, but
            // the cache entry has already been cleared.
            x1_2 bannerView = instance instanceof x1_2 ? (x1_2) instance : null;
            if (bannerView != null) {
                bannerView.b(true);
                bannerView.f = true;
                bannerView.k = null;
            }
        }

        // The container is emptied even when this instance no longer owns the cache entry, which
        // detaches any view it still holds.
        ViewGroup viewGroup = this.container;
        if (viewGroup != null) {
            viewGroup.removeAllViews();
        }

        this.container = null;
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
    public final View getView() {
        return this.container;
    }

    @Override
    public final void onShowAd() {
        // A registered instance for this placement whose view has not been created yet blocks the
        // request. The error is built with the argument 8; if that becomes its code, reportError
        // maps it to "Instance already presenting or loading" with interval 5.
        WeakReference<VungleBanner> reference = VungleBannerCache.bannerCache.get(this.placementId);
        VungleBanner presented = reference != null ? reference.get() : null;
        if (presented != null && !presented.available.get()) {
            VungleBannerCache.reportError(this, new com.vungle.warren.error.a_2(8));
        } else {
            int sizeType = getAdSize();
            // Size mapping: 0 gives BANNER, 1 gives VUNGLE_MREC, 2 gives BANNER_LEADERBOARD, and
            // any other value gives BANNER_SHORT.
            AdConfig.AdSize adSize = sizeType != 0 ? (sizeType != 1 ? (sizeType != 2 ? AdConfig.AdSize.BANNER_SHORT : AdConfig.AdSize.BANNER_LEADERBOARD) : AdConfig.AdSize.VUNGLE_MREC) : AdConfig.AdSize.BANNER;
            // Passes the placement, the null markup and the mapped size, with this instance as the
            // callback listener.
            n_2.c(placementId, adMarkup, new m_2(adSize), this);
        }

    }

    // Attaches the loaded banner to its container once after loading
    @Override
    public final void onResume() {
        x1_2 bannerView = this.banner;
        if (bannerView != null && pendingAttach) {
            bannerView.setAdVisibility(true);
            container.addView(bannerView);
            bannerView.c();
            pendingAttach = false;
        }

    }

    @Override
    public final void creativeId(String id) {
        this.creative = id;
    }

    @Override
    public final void onAdLoad(String id) {
        // Callbacks for any other placement are logged and otherwise ignored.
        if (!Intrinsics.areEqual(id, this.placementId)) {
            logError(Intrinsics.stringPlus("Loaded wrong Ad format placement: ", id));
        } else {
            HashMap<String, WeakReference<VungleBanner>> cache = VungleBannerCache.bannerCache;
            WeakReference<VungleBanner> reference = cache.get(this.placementId);
            // An empty entry, or one whose instance was garbage collected, lets the load go ahead
            // without any teardown.
            if (reference != null) {
                VungleBanner presented = reference.get();
                if (presented != null) {
                    if (!presented.available.get()) {
                        VungleBannerCache.reportError(this, new com.vungle.warren.error.a_2(8));
                        return;
                    }

                    // The previous holder's banner gets the same three teardown calls used in
                    // onDestroyed, and then the cache entry is released.
                    x1_2 presentedBanner = presented.banner;
                    if (presentedBanner != null) {
                        presentedBanner.b(true);
                        presentedBanner.f = true;
                        presentedBanner.k = null;
                    } else {
                        logError("Banner is presented but instance is null");
                    }

                    cache.put(this.placementId, null);
                }
            }

            // Raised before the SDK call so that either catch block can clear it and stop the
            // registration that follows.
            this.pendingAttach = true;
            x1_2 loadedBanner = null;

            try {
                // The SDK call may throw this checked exception without declaring it
                if (false) {
                    throw (com.vungle.warren.error.a_2) null;
                }
                int sizeType = getAdSize();
                // Recomputed with the same mapping as onShowAd, so the retrieved view uses the
                // size that was requested; for example getAdSize() 2 gives BANNER_LEADERBOARD.
                AdConfig.AdSize adSize = sizeType != 0 ? (sizeType != 1 ? (sizeType != 2 ? AdConfig.AdSize.BANNER_SHORT : AdConfig.AdSize.BANNER_LEADERBOARD) : AdConfig.AdSize.VUNGLE_MREC) : AdConfig.AdSize.BANNER;
                loadedBanner = n_2.b(placementId, adMarkup, new m_2(adSize), this);
            } catch (com.vungle.warren.error.a_2 error) {
                // onError receives this placement id, so its id check always passes and it clears
                // pendingAttach before reporting.
                onError(this.placementId, error);
            } catch (Throwable e) {
                this.pendingAttach = false;
                // Any other failure is reported as action type 0 with the exception text and
                // interval -1, the same type and interval reportError uses for a null error.
                super.scheduleAction(0, e.toString(), -1.0F);
            }

            // A null result or a cleared pendingAttach leaves the banner, the cache and the
            // container untouched, so onAdLoaded is not reported for a failed retrieval.
            if (loadedBanner != null && this.pendingAttach) {
                this.banner = loadedBanner;
                loadedBanner.h = true;
                // Registering this instance, together with resetting available on the next line,
                // makes later show or load attempts on the placement wait for onViewCreated.
                VungleBannerCache.bannerCache.put(this.placementId, new WeakReference<>(this));
                this.available.set(false);
                FrameLayout layout = new FrameLayout(this.getContext());
                // Uses wrap-content on both axes, so the container takes the size of the banner
                // view that onResume adds.
                layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.container = layout;
                this.onAdLoaded();
            }
        }

    }

    @Override
    public final void onViewCreated() {
        // Releases the placement: after this, onShowAd and onAdLoad of other instances no longer
        // fail for it, and a newer onAdLoad may tear this banner down.
        available.set(true);
    }

    @Override
    public final void onError(String id, com.vungle.warren.error.a_2 e) {
        // Errors for other placements are ignored; a matching error cancels any pending attach and
        // goes through the shared code mapping.
        if (Intrinsics.areEqual(id, this.placementId)) {
            this.pendingAttach = false;
            VungleBannerCache.reportError(this, e);
        }

    }

    @Override
    public final void dispose() {
        super.dispose();
        // The banner is handed to runOnMainThread while it is still referenced, and the field is
        // cleared afterwards.
        super.runOnMainThread(this.banner);
        this.banner = null;
    }

    @Override
    public final void onAdEnd(String id) {
    }

    @Override
    public final void onAdStart(String id) {
    }

    @Override
    public final void onAdViewed(String id) {
    }

    @Override
    public final void onAdEnd(String id, boolean completed, boolean clicked) {

    }

    @Override
    public final void onAdLeftApplication(String id) {

    }

    @Override
    public final void onAdRewarded(String id) {

    }

    @Override
    public final void onAdClick(String id) {
        // Clicks are forwarded only for this placement; the other playback callbacks above are
        // empty for banners.
        if (Intrinsics.areEqual(id, this.placementId)) {
            super.onAdClicked();
        }

    }

}
