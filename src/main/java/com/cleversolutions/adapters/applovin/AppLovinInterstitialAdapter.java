/*
 * Loads an AppLovin interstitial through the ad service and shows it in a dialog created at show
 * time. onLoad requests the next ad for the zone, or the next interstitial-size ad when zoneId is
 * empty. adReceived keeps the ad, which drives isReady, getIdentifier and onShow, until dispose
 * clears it. The dialog sends display and click events back to this object, and hiding the ad
 * schedules disposal.
 */
package com.cleversolutions.adapters.applovin;

import androidx.annotation.NonNull;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.cleversolutions.ads.mediation.MediationAdBase;

public final class AppLovinInterstitialAdapter extends MediationAdBase
        implements AppLovinAdLoadListener, AppLovinAdDisplayListener, AppLovinAdClickListener {

    public final String zoneId;
    public final AppLovinSdk sdk;
    /**
     * Set by adReceived and cleared by dispose; isReady requires it to be non-null.
     */
    public AppLovinAd ad;

    public AppLovinInterstitialAdapter(String zoneId, @NonNull AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
    }

    @Override
    public boolean isReady() {
        return super.isReady() && ad != null;
    }

    @Override
    public String getIdentifier() {
        AppLovinAd ad = this.ad;
        if (ad != null) {
            // The numeric ad id as text, for example 4567 becomes "4567"; with no ad held, the
            // zone id is returned instead.
            String id = Long.valueOf(ad.getAdIdNumber()).toString();
            if (id != null) return id;
        }
        return zoneId;
    }

    @NonNull
    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void onLoad() {
        if (zoneId.length() == 0) {
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
        } else {
            sdk.getAdService().loadNextAdForZoneId(zoneId, this);
        }
    }

    @Override
    public void onShow() {
        // A new dialog is created for each show and renders the ad kept from adReceived; isReady
        // is what reports whether one is held.
        AppLovinInterstitialAdDialog dialog = AppLovinInterstitialAd.create(sdk, getContext());
        dialog.setAdClickListener(this);
        dialog.setAdDisplayListener(this);
        dialog.showAndRender(ad);
    }

    @Override
    public void dispose() {
        super.dispose();
        ad = null;
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        ad = appLovinAd;
        onAdLoaded();
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        ErrorMapper.reportError(this, errorCode);
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
        onAdShown();
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        scheduleDispose();
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        onAdClicked();
    }

}
