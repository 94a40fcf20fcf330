/*
 * Loads a banner through AppLovin MAX into a MaxAdView and exposes that view to the mediation
 * layer. onLoad builds the view for the unit's ad unit id, picks its format from the ad size and
 * stops auto refresh, then calls postShowAction. The request itself is sent in onShowAd, after the
 * view has been made visible. MAX callbacks report load success, failure, clicks and expansion
 * state back through the base class. The loaded MaxAd and an optional NetworkInfo, set through
 * MaxAdSource, supply the identifier, version and network name.
 */
package com.cleversolutions.adapters.applovin;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdk;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.ads.mediation.ViewMediationAd;

public final class AppLovinMaxBannerAdapter extends ViewMediationAd implements MaxAdViewAdListener, MaxAdSource {

    @NonNull
    public final AppLovinBidding unit;

    public MaxAdView adView;
    public MaxAd ad;
    /**
     * When set, its version and network name are used first; null values fall back to the base
     * version or unit.sourceName.
     */
    public NetworkInfo adListener;

    public AppLovinMaxBannerAdapter(@NonNull AppLovinBidding unit) {
        this.unit = unit;
    }

    @Nullable
    @Override
    public final MaxAd getAd() {
        return ad;
    }

    @Override
    public void setAdListener(@Nullable NetworkInfo listener) {
        adListener = listener;
    }

    @NonNull
    @Override
    public String getVersion() {
        String version = adListener != null ? adListener.getVersion() : null;
        return version != null ? version : super.getVersion();
    }

    @Nullable
    @Override
    public String getIdentifier() {
        MaxAd ad = this.ad;
        // The creative id of the loaded ad, or null before a load succeeds and after one fails.
        return ad != null ? ad.getCreativeId() : null;
    }

    @NonNull
    @Override
    public String getNetworkName() {
        String sourceName = adListener != null ? adListener.getNetworkName() : null;
        return sourceName != null ? sourceName : unit.sourceName;
    }

    @NonNull
    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void onLoad() {
        Activity activity = getActivity();
        MaxAdFormat format;
        // Size index 2 maps to leader, 1 to MREC, and any other value to a standard banner.
        switch (getAdSize()) {
            case 2:
                format = MaxAdFormat.LEADER;
                break;
            case 1:
                format = MaxAdFormat.MREC;
                break;
            default:
                format = MaxAdFormat.BANNER;
                break;
        }

        // The view is built with the activity from getActivity and the SDK of the unit's network.
        MaxAdView adView = new MaxAdView(unit.adUnitId, format, unit.network.getSdk(), activity);
        adView.setListener(this);
        adView.setLayoutParams(createLayoutParams());
        adView.setBackgroundColor(Color.TRANSPARENT);
        // The extra parameters are passed to MAX as string flags; refresh is stopped here and
        // again in both load callbacks.
        adView.setExtraParameter("auto_retries_disabled", "true");
        adView.setExtraParameter("allow_pause_auto_refresh_immediately", "true");
        adView.stopAutoRefresh();
        this.adView = adView;

        // onLoad ends without requesting an ad, since the request is sent from onShowAd.
        postShowAction();
    }

    @Override
    public void onDestroyed(@NonNull Object view) {
        super.onDestroyed(view);
        if (view instanceof MaxAdView) {
            ((MaxAdView) view).destroy();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        runOnMainThread(adView);
        adView = null;
    }

    @Nullable
    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void onShowAd() {
        MaxAdView view = adView;
        view.setVisibility(View.VISIBLE);
        // Reading visibility back detects a view whose visibility did not change; in that case an
        // Error is thrown instead of loading.
        if (view.getVisibility() != View.VISIBLE) {
            throw new Error("Ad blocked by OS");
        }
        // Called right before each loadAd, as the MAX interstitial and rewarded adapters also do.
        unit.network.disableBannerRequestRetries();
        view.loadAd();
    }

    @MainThread
    @Override
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        MaxAdView view = adView;
        if (view != null) view.stopAutoRefresh();
        // The MaxAd is stored before onAdLoaded, so getAd and getIdentifier already return it.
        ad = maxAd;
        onAdLoaded();
    }

    @MainThread
    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, MaxError maxError) {
        MaxAdView view = adView;
        if (view != null) view.stopAutoRefresh();
        ad = null;
        // Reporting the error is left to the bidding unit, which receives this adapter and the MAX
        // error.
        unit.reportLoadError(this, maxError);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd maxAd, MaxError maxError) {
        // A display failure is reported as a failed load with the text "code : message", or "null
        // : null" when maxError is null.
        onAdFailedToLoad(0, (maxError != null ? Integer.valueOf(maxError.getCode()) : null) + " : "
                + (maxError != null ? maxError.getMessage() : null), -1.0F);
    }

    @Override
    public void onAdClicked(@NonNull MaxAd maxAd) {
        onAdClicked();
    }

    @Override
    public void onAdExpanded(@NonNull MaxAd maxAd) {
        // Expansion and collapse toggle the attached state through setViewAttached; displayed and
        // hidden events are ignored.
        setViewAttached(true);
    }

    @Override
    public void onAdCollapsed(@NonNull MaxAd maxAd) {
        setViewAttached(false);
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd maxAd) { }

    @Override
    public void onAdHidden(@NonNull MaxAd maxAd) { }

}
