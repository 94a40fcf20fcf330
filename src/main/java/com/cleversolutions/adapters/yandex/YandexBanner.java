/*
 * Shows a Yandex banner by creating a new BannerAdView for each show request and discarding any
 * previous view first. onLoad defers to postShowAction, and onShowAd builds, sizes and loads the
 * view with this instance as its event listener. The listener callbacks report load failures and
 * impressions through AdUtils. bannerView is the one view exposed by getView; it is cleared on
 * load failure and in dispose, and onDestroyed unhooks and destroys a view passed to it.
 */
package com.cleversolutions.adapters.yandex;

import ads.util.AdUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cleversolutions.ads.mediation.ViewMediationAd;
import com.cleversolutions.internal.mediation.MediationRegistry;
import com.yandex.mobile.ads.banner.AdSize;
import com.yandex.mobile.ads.banner.BannerAdEventListener;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;

import kotlin.jvm.internal.Intrinsics;

public final class YandexBanner extends ViewMediationAd implements BannerAdEventListener {
    /**
     * Null until onShowAd creates a view; cleared again on load failure, in dispose, or when the
     * visibility check fails.
     */
    public BannerAdView bannerView;
    public final String adUnitId;

    public YandexBanner(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public final void onLoad() {
        postShowAction();
    }

    @Override
    public final void onDestroyed(Object instance) {
        // The base teardown runs first, and the listener is removed before destroy so the
        // destroyed view reports nothing more to this adapter.
        super.onDestroyed(instance);
        if (instance instanceof BannerAdView) {
            ((BannerAdView)instance).setBannerAdEventListener(null);
            ((BannerAdView)instance).destroy();
        }

    }

    @Override
    public final String getIdentifier() {
        return this.adUnitId;
    }

    @Override
    public final String getSdkVersion() {
        return MobileAds.getLibraryVersion();
    }

    @Override
    public final View getView() {
        return this.bannerView;
    }

    @Override
    public final void onShowAd() {
        BannerAdView oldView;
        if ((oldView = this.bannerView) != null) {
            // Failures while destroying the previous view are only logged, so a new view can still
            // be created.
            try {
                oldView.setBannerAdEventListener(null);
                oldView.destroy();
            } catch (Throwable e) {
                logError("Destroy view: " + e);
            }
        }

        // Cleared before the new view is built, so if the visibility check throws, no view stays
        // referenced.
        this.bannerView = null;
        Context context = getContext();
        com.cleversolutions.ads.AdSize size = getSize();
        BannerAdView view = new BannerAdView(context);
        view.setVisibility(View.VISIBLE);
        // Setting VISIBLE and reading it back finds a view whose visibility did not take effect;
        // the Error then leaves onShowAd uncaught.
        if (view.getVisibility() != View.VISIBLE) {
            throw new Error("Ad blocked by OS");
        } else {
            this.bannerView = view;
            String unitId;
            // The configured unit id is used unless MediationRegistry.testMode is TRUE, in which case
            // a size-matched demo unit is used.
            if (!Intrinsics.areEqual(MediationRegistry.testMode, Boolean.TRUE)) {
                unitId = this.adUnitId;
            } else {
                // Yandex demo units matching the banner size
                unitId = getAdSize() == 2 ? "R-M-DEMO-728x90" : getAdSize() == 1 ? "R-M-DEMO-300x250" : "R-M-DEMO-320x50";
            }
            // For example, in test mode getAdSize() 0 loads the 320x50 demo unit, as does any
            // value other than 1 or 2.
            view.setAdUnitId(unitId);
            // The SDK size takes the width and height from getSize() as given, while the layout
            // params convert the same size to pixels for this context.
            view.setAdSize(AdSize.flexibleSize(size.width, size.height));
            view.setBannerAdEventListener(this);
            view.setLayoutParams(new ViewGroup.LayoutParams(size.widthPixels(context), size.heightPixels(context)));
            // The load starts only after the unit, size and listener are set, so callbacks for
            // this request reach this adapter.
            view.loadAd(AdUtils.toAdRequest(this));
        }

    }

    @Override
    public final void onAdFailedToLoad(AdRequestError error) {
        // The failed view is handed to runOnMainThread before the field is cleared, and then
        // AdUtils maps the error.
        runOnMainThread(bannerView);
        this.bannerView = null;
        AdUtils.reportLoadError(this, error);
    }

    @Override
    public final void onLeftApplication() {
        setViewAttached(true);
    }

    @Override
    public final void onReturnedToApplication() {
        setViewAttached(false);
    }

    @Override
    public final void onImpression(ImpressionData data) {
        AdUtils.reportImpression(this, data);
    }

    @Override
    public final void dispose() {
        super.dispose();
        // The view goes to runOnMainThread while it is still referenced, and then the field is
        // cleared.
        super.runOnMainThread(this.bannerView);
        this.bannerView = null;
    }
}
