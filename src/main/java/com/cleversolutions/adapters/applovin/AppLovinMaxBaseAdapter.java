/*
 * Holds what the MAX full-screen adapters share: the loaded MaxAd, the optional NetworkInfo, and
 * the MaxAdListener callbacks that report load, display, hide, click and failure events to
 * MediationAdBase. Subclasses create and show the MAX ad object and register themselves as its
 * listener, so these callbacks fill and clear ad. The identifier, version and network name come
 * from the stored ad and listener, falling back to the base version and unit.sourceName.
 */
package com.cleversolutions.adapters.applovin;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.NetworkInfo;

public abstract class AppLovinMaxBaseAdapter extends MediationAdBase implements MaxAdListener, MaxAdSource {

    @NonNull
    public final AppLovinBidding unit;
    /**
     * Set by onAdLoaded and cleared by onAdLoadFailed; getAd exposes it through MaxAdSource.
     */
    public MaxAd ad;
    public NetworkInfo adListener;

    public AppLovinMaxBaseAdapter(@NonNull AppLovinBidding unit) {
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
        // The creative id of the last loaded ad, or null before any load and after a failure.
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
    public void onAdLoaded(@NonNull MaxAd maxAd) {
        // Stored before onAdLoaded, so the identifier is already available to code that reacts to
        // the load.
        this.ad = maxAd;
        onAdLoaded();
    }

    @Override
    public void onAdDisplayed(@NonNull MaxAd maxAd) {
        onAdShown();
    }

    @Override
    public void onAdHidden(@NonNull MaxAd maxAd) {
        // Hiding schedules disposal rather than disposing at once.
        scheduleDispose();
    }

    @Override
    public void onAdLoadFailed(@NonNull String adUnitId, MaxError maxError) {
        ad = null;
        // The unit decides how the MAX error is reported for this adapter.
        unit.reportLoadError(this, maxError);
    }

    @Override
    public void onAdDisplayFailed(@NonNull MaxAd maxAd, MaxError maxError) {
        // Reported as a show failure with "code : message", or "null : null" when no error is
        // given.
        onShowFailed((maxError != null ? Integer.valueOf(maxError.getCode()) : null) + " : "
                + (maxError != null ? maxError.getMessage() : null));
    }

    @Override
    public void onAdClicked(@NonNull MaxAd maxAd) {
        onAdClicked();
    }

}
