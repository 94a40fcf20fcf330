/*
 * Carries an InMobi interstitial through the bid, the load and the show. preload builds the
 * interstitial with this object as listener, sets the floor extras and preloads; the fetch results
 * go to the worker as BidResultTask action 0. After the core loads the ad, onLoad queues onShowAd,
 * which loads it. onShow shows it only when InMobi reports it ready, and the display, click and
 * dismiss callbacks report to the core.
 */
package com.cleversolutions.adapters.inmobi;

import android.content.Context;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.basement.CallScheduler;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/** InMobi interstitial or rewarded ad, loaded from the preload that won its unit's bid. */
public final class InMobiFullscreenAd extends InMobiAd implements InMobiBiddingUnit.BiddingAgent, InterstitialAdEventListener {
    public final long placementId;
    /**
     * Null until preload runs. onShowAd and onShow use it without a null check, so preload must
     * run first.
     */
    public InMobiInterstitial ad;
    public InMobiBiddingUnit unit;

    public InMobiFullscreenAd(long placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getSdkVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public void preload(Context context, InMobiBiddingUnit unit) {
        this.unit = unit;
        // The listener is passed to the constructor, so it is in place before preload starts.
        ad = new InMobiInterstitial(context, placementId, this);
        ad.setExtras(unit.extras());
        ad.preload();
    }

    @Override
    public void onLoad() {
        postShowAction();
    }

    @Override
    public void onShowAd() {
        ad.load();
    }

    @Override
    public void onShow() {
        // When the ad is not ready, this throws instead of calling show.
        if (!ad.isReady()) throw new IllegalStateException("Ad not ready");
        ad.show();
    }

    @Override
    public void onAdFetchSuccessful(InMobiInterstitial ad, AdMetaInfo info) {
        // Same path as the banner: success passes info with a null status, and failure passes the
        // reverse.
        CallScheduler.INSTANCE.postToWorker(new BidResultTask(unit, info, null, 0));
    }

    @Override
    public void onAdFetchFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        CallScheduler.INSTANCE.postToWorker(new BidResultTask(unit, null, status, 0));
    }

    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo info) {
        onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
        BidError error = InMobiErrors.toBidError(status);
        // A status message such as "Request timed out" gives code 408 and keeps that message.
        onAdFailedToLoad(error.maxDepth, (String) error.data, -1f);
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial ad, AdMetaInfo info) {
        onAdShown();
    }

    @Override
    public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> params) {
        onAdClicked();
    }

    @Override
    public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
        notifyAdClosed();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial ad) {
        // Dismissal ends the ad's life by scheduling disposal.
        scheduleDispose();
    }
}
