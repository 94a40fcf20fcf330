/*
 * Shows a Mintegral bid rewarded video through the mediation base class. onLoad only posts the
 * show action. onShowAd then creates the SDK handler, registers this object as its listener and
 * loads from the bid token in adIds. The listener callbacks drive the loaded, shown, clicked,
 * closed and failed states. Playback goes through onShow, which plays the ad only when the handler
 * reports a ready bid. Preloading is turned off, and isReady is false while no handler exists.
 */
package com.cleversolutions.adapters.mintegral;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;
import com.vungle.warren.utility.AppHelpers;

public final class RewardedVideoAd extends MediationAdBase implements RewardVideoListener {

    public final MBridgeIds adIds;

    public MBBidRewardVideoHandler handler;

    public RewardedVideoAd(MBridgeIds ids) {
        super();
        adIds = ids;
    }

    @Override
    public final boolean isReady() {
        return super.isReady() && handler != null;
    }

    @Override
    public final boolean isPreloadAllowed() {
        return false;
    }

    public final String getAdapterVersion() {
        return "MAL_16.2.61";
    }

    @Override
    public final void dispose() {
        super.dispose();

        // The listener is detached before the handler is dropped, so this disposed object stops
        // being the handler's listener.
        MBBidRewardVideoHandler handler = this.handler;
        if (handler != null)
            handler.setRewardVideoListener(null);
        this.handler = null;
    }

    @Override
    public final void onLoad() {
        postShowAction();
    }

    @Override
    public final void onShowAd() {
        MBBidRewardVideoHandler handler = new MBBidRewardVideoHandler(getContext(),
                adIds.getPlacementId(), adIds.getUnitId());
        handler.setRewardVideoListener(this);
        handler.loadFromBid(adIds.getBidToken());
        // Kept so that isReady, onShow and getIdentifier can use it.
        this.handler = handler;
    }

    @Override
    public final void onShow() {
        // A missing handler, or a bid that is not yet ready, fails the show with "Ad not ready".
        if (handler != null && handler.isBidReady()) {
            handler.showFromBid();
        } else {
            onShowFailed("Ad not ready");
        }
    }

    @Override
    public final String getIdentifier() {
        MBBidRewardVideoHandler handler = this.handler;
        return handler != null ? handler.getRequestId() : null;
    }

    @Override
    public final void onVideoLoadSuccess(MBridgeIds ids) {
        // Only the video load success marks the ad as loaded; onLoadSuccess below is ignored.
        onAdLoaded();
    }

    @Override
    public final void onLoadSuccess(MBridgeIds ids) {

    }

    @Override
    public final void onVideoLoadFail(MBridgeIds ids, String message) {
        // The SDK message is converted to a BidError whose maxDepth and data feed scheduleAction.
        BidError error = AppHelpers.toBidError(message);
        scheduleAction(error.maxDepth, (String) error.data, -1.0f);
    }

    @Override
    public final void onAdShow(MBridgeIds ids) {
        onAdShown();
    }

    @Override
    public final void onAdClose(MBridgeIds ids, RewardInfo rewardInfo) {
        // notifyAdClosed runs only when the video was fully viewed, but disposal is scheduled on
        // every close.
        if (rewardInfo.isCompleteView())
            notifyAdClosed();
        scheduleDispose();
    }

    @Override
    public final void onShowFail(MBridgeIds ids, String message) {
        // A null SDK message is replaced with "Internal".
        onShowFailed(message != null ? message : "Internal");
    }

    @Override
    public final void onVideoAdClicked(MBridgeIds ids) {
        onAdClicked();
    }

    @Override
    public final void onVideoComplete(MBridgeIds ids) {
    }

    @Override
    public final void onEndcardShow(MBridgeIds ids) {
    }
}
