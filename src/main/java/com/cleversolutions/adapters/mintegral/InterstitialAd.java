/*
 * Loads and shows a Mintegral interstitial from a bid. The core's load calls onLoad, which queues
 * onShowAd; onShowAd builds the bid handler and loads the stored bid token. The resource callbacks
 * then report success or failure of the load, and onShow plays the ad. The handler field links
 * these steps: only onShowAd sets it, isReady, onShow and getIdentifier read it, and dispose
 * clears it.
 */
package com.cleversolutions.adapters.mintegral;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.vungle.warren.utility.AppHelpers;

/**
 * Interstitial that loads and shows from the bid token stored in adIds.
 */
public final class InterstitialAd extends MediationAdBase implements NewInterstitialListener {

    /**
     * The placement id, unit id and bid token that the handler is built and loaded from.
     */
    public final MBridgeIds adIds;

    /**
     * Created in onShowAd and set back to null by dispose.
     */
    public MBBidNewInterstitialHandler handler;

    public InterstitialAd(MBridgeIds ids) {
        super();
        adIds = ids;
    }

    @Override
    public final boolean isReady() {
        // handler is null before onShowAd and after dispose, so the ad is never ready then.
        return super.isReady() && handler != null;
    }

    public final String getAdapterVersion() {
        // The same fixed text that MintegralAdapter reports as its adapter version.
        return "MAL_16.2.61";
    }

    @Override
    public final void dispose() {
        super.dispose();

        // A local copy, so the null check and the call use the same reference.
        MBBidNewInterstitialHandler handler = this.handler;
        // The listener is detached so the handler cannot call back into a disposed ad.
        if (handler != null)
            handler.setInterstitialVideoListener(null);
        this.handler = null;
    }

    @Override
    public final void onLoad() {
        postShowAction();
    }

    @Override
    public final void onShowAd() {
        // Each onShowAd builds a new handler from the base class's context and both ids.
        MBBidNewInterstitialHandler handler = new MBBidNewInterstitialHandler(getContext(),
                adIds.getPlacementId(), adIds.getUnitId());
        // The listener is set before loadFromBid so that no load callback is missed.
        handler.setInterstitialVideoListener(this);
        handler.loadFromBid(adIds.getBidToken());
        // Stored only after loadFromBid, so until then isReady is false and onShow fails.
        this.handler = handler;
    }

    @Override
    public final void onShow() {
        // showFromBid is called only when the handler reports the bid ready; otherwise the show
        // fails at once.
        if (handler != null && handler.isBidReady()) {
            handler.showFromBid();
        } else {
            onShowFailed("Ad not ready");
        }
    }

    @Override
    public final String getIdentifier() {
        MBBidNewInterstitialHandler handler = this.handler;
        // Null while there is no handler, that is before onShowAd or after dispose.
        return handler != null ? handler.getRequestId() : null;
    }

    /**
     * Loaded is reported only after the resources arrive, in onResourceLoadSuccess.
     */
    @Override
    public final void onLoadCampaignSuccess(MBridgeIds ids) {
    }

    @Override
    public final void onResourceLoadSuccess(MBridgeIds ids) {
        onAdLoaded();
    }

    @Override
    public final void onResourceLoadFail(MBridgeIds ids, String message) {
        // The failure is reported through scheduleAction with the mapped error's maxDepth and
        // message, not through onAdFailedToLoad as the InMobi ads do.
        BidError error = AppHelpers.toBidError(message);
        scheduleAction(error.maxDepth, (String) error.data, -1.0f);
    }

    @Override
    public final void onAdShow(MBridgeIds ids) {
        // The show is reported to the core when Mintegral signals the impression.
        onAdShown();
    }

    @Override
    public final void onShowFail(MBridgeIds ids, String message) {
        // A null message is reported as "Internal".
        onShowFailed(message != null ? message : "Internal");
    }

    @Override
    public final void onAdClicked(MBridgeIds ids) {
        onAdClicked();
    }

    /**
     * Left empty: in this class only onAdClose schedules disposal.
     */
    @Override
    public final void onAdCloseWithNIReward(MBridgeIds ids, RewardInfo info) {
    }

    @Override
    public final void onAdClose(MBridgeIds ids, RewardInfo info) {
        // Closing always schedules disposal; this ad type gives no reward.
        scheduleDispose();
    }

    /**
     * Video completion and the end card are not reported to the core.
     */
    @Override
    public final void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public final void onEndcardShow(MBridgeIds ids) {
    }
}
