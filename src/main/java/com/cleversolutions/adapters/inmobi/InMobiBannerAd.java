/*
 * Carries an InMobi banner through the bid and then the load. The bid unit calls preload, which
 * builds the view, makes this object its listener, sets the unit's floor extras and preloads. The
 * fetch callbacks post InMobi's bid answer to the worker as BidResultTask action 0. When the core
 * later loads this ad, onLoad queues onShowAd, which loads the preloaded banner, and the load
 * callbacks report the result.
 */
package com.cleversolutions.adapters.inmobi;

import android.content.Context;
import android.view.View;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.mediation.ViewMediationAd;
import com.cleversolutions.basement.CallScheduler;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.Map;

/** InMobi banner, loaded from the preload that won its unit's bid. */
public final class InMobiBannerAd extends ViewMediationAd implements InMobiBiddingUnit.BiddingAgent, BannerAdEventListener {
    public final long placementId;
    /**
     * Null until preload runs and null again after dispose; getView returns it as it is.
     */
    public InMobiBanner bannerView;
    /**
     * The bid unit that asked for the preload; the fetch callbacks send their answer to it.
     */
    public InMobiBiddingUnit unit;

    public InMobiBannerAd(long placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getSdkVersion() {
        return InMobiSdk.getVersion();
    }

    @Override
    public View getView() {
        return bannerView;
    }

    @Override
    public void preload(Context context, InMobiBiddingUnit unit) {
        this.unit = unit;
        // placementId is the long that InMobiBiddingUnit parsed from the settings.
        InMobiBanner view = new InMobiBanner(context, placementId);
        view.setListener(this);
        view.setExtras(unit.extras());
        bannerView = view;
        // The listener and extras are set before preload, so the fetch callbacks reach this object
        // and the floor applies to this request.
        view.preload();
    }

    @Override
    public void onLoad() {
        postShowAction();
    }

    @Override
    public void onShowAd() {
        // Loads the banner that preload fetched; onAdLoadSucceeded or onAdLoadFailed follows.
        bannerView.load();
    }

    @Override
    public void dispose() {
        super.dispose();
        runOnMainThread(bannerView);
        // Cleared so that getView returns null after disposal.
        bannerView = null;
    }

    @Override
    public void onDestroyed(Object view) {
        super.onDestroyed(view);
        // Only an InMobiBanner is destroyed here; any other object is left to the base class.
        if (view instanceof InMobiBanner) ((InMobiBanner) view).destroy();
    }

    @Override
    public void onAdFetchSuccessful(InMobiBanner ad, AdMetaInfo info) {
        // Success and failure both use action 0. Here info is set and the status is null;
        // onAdFetchFailed passes the reverse.
        CallScheduler.INSTANCE.postToWorker(new BidResultTask(unit, info, null, 0));
    }

    @Override
    public void onAdFetchFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
        CallScheduler.INSTANCE.postToWorker(new BidResultTask(unit, null, status, 0));
    }

    @Override
    public void onAdLoadSucceeded(InMobiBanner ad, AdMetaInfo info) {
        onAdLoaded();
    }

    @Override
    public void onAdLoadFailed(InMobiBanner ad, InMobiAdRequestStatus status) {
        BidError error = InMobiErrors.toBidError(status);
        // The BidError's maxDepth and message are passed on: a status whose message contains "no
        // fill" gives 3 and "No Fill".
        onAdFailedToLoad(error.maxDepth, (String) error.data, -1f);
    }

    @Override
    public void onAdClicked(InMobiBanner ad, Map<Object, Object> params) {
        onAdClicked();
    }
}
