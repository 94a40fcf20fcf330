/*
 * Loads and shows a MAX interstitial, taking its callbacks and identifier handling from
 * AppLovinMaxBaseAdapter. onLoad creates a new MaxInterstitialAd for each load with this adapter
 * as listener, and dispose destroys it.
 */
package com.cleversolutions.adapters.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.ads.MaxInterstitialAd;

public final class AppLovinMaxInterstitialAdapter extends AppLovinMaxBaseAdapter {

    /**
     * Non-null from onLoad until dispose; isReady also requires it.
     */
    public MaxInterstitialAd interstitialAd;

    public AppLovinMaxInterstitialAdapter(@NonNull AppLovinBidding unit) {
        super(unit);
    }

    @Override
    public boolean isReady() {
        return super.isReady() && interstitialAd != null;
    }

    @Override
    public void onLoad() {
        MaxInterstitialAd ad = new MaxInterstitialAd(unit.adUnitId, unit.network.getSdk(), getActivity());
        ad.setListener(this);
        interstitialAd = ad;
        // Called before every load, as in the MAX banner and rewarded adapters.
        unit.network.disableBannerRequestRetries();
        ad.loadAd();
    }

    @Override
    public void onShow() {
        MaxInterstitialAd ad = interstitialAd;
        // Shows only when MAX reports the ad ready; otherwise the show fails with "Ad not ready".
        if (ad != null && ad.isReady()) {
            ad.showAd();
        } else {
            onShowFailed("Ad not ready");
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        MaxInterstitialAd ad = interstitialAd;
        // The MAX object is destroyed after base disposal, before the reference is dropped.
        if (ad != null) ad.destroy();
        interstitialAd = null;
    }

}
