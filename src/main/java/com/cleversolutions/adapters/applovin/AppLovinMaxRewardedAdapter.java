/*
 * Loads and shows a MAX rewarded ad, adding MaxRewardedAdListener to the shared callbacks of
 * AppLovinMaxBaseAdapter. onLoad gets the instance for the unit's ad unit id, sets this adapter as
 * its listener and loads it; onShow shows it once MAX reports it ready.
 */
package com.cleversolutions.adapters.applovin;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

public final class AppLovinMaxRewardedAdapter extends AppLovinMaxBaseAdapter implements MaxRewardedAdListener {

    public MaxRewardedAd rewardedAd;

    public AppLovinMaxRewardedAdapter(@NonNull AppLovinBidding unit) {
        super(unit);
    }

    @Override
    public boolean isReady() {
        return super.isReady() && rewardedAd != null;
    }

    @Override
    public void onLoad() {
        // getInstance returns the instance MAX keeps for this ad unit id, so setListener points it
        // at this adapter again on each load; dispose is not overridden, so only the base dispose
        // applies.
        MaxRewardedAd ad = MaxRewardedAd.getInstance(unit.adUnitId, unit.network.getSdk(), getActivity());
        ad.setListener(this);
        rewardedAd = ad;
        this.unit.network.disableBannerRequestRetries();
        ad.loadAd();
    }

    @Override
    public void onShow() {
        MaxRewardedAd ad = rewardedAd;
        if (ad != null && ad.isReady()) {
            // The current activity is handed to MAX before showing, because the shared instance
            // may have been obtained with an earlier activity.
            MaxRewardedAd.updateActivity(getActivity());
            ad.showAd();
        } else {
            onShowFailed("Ad not ready");
        }
    }

    @Override
    public void onRewardedVideoStarted(@NonNull MaxAd maxAd) { }

    @Override
    public void onRewardedVideoCompleted(@NonNull MaxAd maxAd) { }

    @Override
    public void onUserRewarded(@NonNull MaxAd maxAd, @NonNull MaxReward maxReward) {
        notifyAdClosed();
    }

}
