/*
 * Wraps a Google Mobile Ads AdView as a mediated banner view. On its first call, onLoad creates
 * the AdView, sizes it and sets its unit ID. It then sets the adaptive flag from the refresh
 * interval and hands off through postShowAction. onShowAd makes the view visible, attaches a
 * listener that forwards click, load and failure events, and issues the ad request. Every method
 * works through the shared adView field: getView, onPause, onResume and getIdentifier read it, and
 * dispose clears it.
 */
package com.cleversolutions.adapters.admob;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.MainThread;

import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.mediation.ViewMediationAd;
import com.cleversolutions.internal.CoreSdk;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import oa.k_2;

public final class AdMobBanner extends ViewMediationAd {
    public final String adUnitId;
    public final AdRequest.Builder adRequestBuilder;

    /**
     * Final and always set to false in the constructor, so the refresh-interval check in onLoad
     * runs on every call.
     */
    public final boolean sizeChecked;

    /**
     * Created by the first onLoad call and set back to null by dispose; onShowAd and onResume
     * expect it to exist.
     */
    public AdView adView;

    public AdMobBanner(String adUnit, AdRequest.Builder builder) {
        super(false);
        this.adUnitId = adUnit;
        this.adRequestBuilder = builder;
        this.sizeChecked = false;
    }

    @Override
    public void onDestroyed(Object nativeAd) {
        super.onDestroyed(nativeAd);
        // Only AdView instances are destroyed here; any other object is left to the base class.
        if (nativeAd instanceof AdView) {
            ((AdView) nativeAd).destroy();
        }
    }

    @Override
    @SuppressLint("MissingPermission")
    @MainThread
    public void onShowAd() {
        BaseAdView ad = this.adView;
        k_2.c(ad);
        ad.setVisibility(View.VISIBLE);
        // Reading the visibility back right after setting it catches a view that refused to become
        // visible, and the thrown Error stops the request before it is sent.
        if (ad.getVisibility() != View.VISIBLE) {
            throw new Error("Ad blocked by OS");
        }
        ad.pause();
        ad.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                AdMobBanner.this.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                k_2.f(error, "error");
                com.vungle.warren.utility.AppHelpers.reportAdMobError(AdMobBanner.this, error);
            }

            @Override
            public void onAdLoaded() {
                AdMobBanner.this.onAdLoaded();
            }
        });
        // A new request is built from the shared builder on each call, so it includes whatever the
        // builder holds at this moment.
        ad.loadAd(this.adRequestBuilder.build());
    }

    @Override
    public void onLoad() {
        BaseAdView ad = this.adView;
        if (ad == null) {
            runOnMainThread(ad);
            AdView adView = new AdView(CoreSdk.contextService.getContext());
            this.adView = adView;
            adView.setBackgroundColor(Color.TRANSPARENT);
            com.cleversolutions.ads.AdSize adSize = getSize();
            int mode = adSize.mode;
            // Mode 2 uses an anchored adaptive size from the width. Mode 3 uses an inline adaptive
            // size from width and height. Any other mode falls back to the size index: 1 is medium rectangle,
            // 2 is leaderboard, anything else is the standard banner.
            if (mode == 2) {
                // The anchored adaptive size is computed for the current orientation from the
                // width alone, so the size's height is not used in this branch.
                AdSize adSize2 = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(CoreSdk.contextService.getContext(), adSize.width);
                k_2.e(adSize2, "{\n            AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(\n                contextService.getContext(),\n                size.width\n            )\n        }");
                adView.setAdSize(adSize2);
            } else if (mode == 3) {
                AdSize adSize3 = AdSize.getInlineAdaptiveBannerAdSize(adSize.width, adSize.height);
                k_2.e(adSize3, "{\n            AdSize.getInlineAdaptiveBannerAdSize(size.width, size.height)\n        }");
                adView.setAdSize(adSize3);
            } else {
                int sizeIndex = getAdSize();
                adView.setAdSize(sizeIndex != 1 ? sizeIndex != 2 ? AdSize.BANNER : AdSize.LEADERBOARD : AdSize.MEDIUM_RECTANGLE);
            }
            // The unit ID is set only when the view is first created; later onLoad calls reuse the
            // same view and unit.
            adView.setAdUnitId(this.adUnitId);
        }
        if (!this.sizeChecked) {
            // A negative interval means the default of 30
            int interval = CAS.settings.bannerRefreshInterval;
            if (interval < 0) {
                interval = 30;
            }
            // Example: an interval of 15 gives setAdaptive(true), while -1 becomes 30 and gives
            // false, as does any value of 30 or more.
            setAdaptive(interval < 30);
        }
        postShowAction();
    }

    @Override
    public View getView() {
        return this.adView;
    }

    @Override
    public void onPause() {
        BaseAdView ad = this.adView;
        if (ad != null) {
            ad.pause();
        }
    }

    @Override
    public void onResume() {
        BaseAdView ad = this.adView;
        // Unlike onPause, there is no null guard here, so this relies on onLoad having created the
        // view first.
        k_2.c(ad);
        ad.resume();
    }

    @Override
    public final String getIdentifier() {
        // Returns null until the view exists and carries response info; otherwise it returns the
        // response ID of the latest response.
        BaseAdView ad = this.adView;
        if (ad == null) {
            return null;
        }
        ResponseInfo info = ad.getResponseInfo();
        if (info == null) {
            return null;
        }
        return info.getResponseId();
    }

    @Override
    public void dispose() {
        super.dispose();
        // The view is handed to runOnMainThread before the field is cleared, so getView returns
        // null afterwards.
        runOnMainThread(this.adView);
        this.adView = null;
    }

    @Override
    public String getSdkVersion() {
        return "21.3.0";
    }
}
