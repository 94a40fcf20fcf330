/*
 * Shows a Mintegral bid banner through the mediation view base class. Loading only posts the show
 * action. onShowAd then builds a hidden MBBannerView, scales it to pixels and loads it from the
 * bid token kept in adIds. The SDK listener callbacks below report load, failure, click and
 * full-screen state back to the base class. The bannerView field is set before loading and cleared
 * on failure or dispose, so getView and getIdentifier return null before a show and after either
 * of those.
 */
package com.cleversolutions.adapters.mintegral;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.mediation.ViewMediationAd;
import com.mbridge.msdk.out.BannerAdListener;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBBannerView;
import com.mbridge.msdk.out.MBridgeIds;
import com.vungle.warren.utility.AppHelpers;

public final class BannerAd extends ViewMediationAd implements BannerAdListener {

    public final MBridgeIds adIds;
    public final BannerSize bannerSize;

    public MBBannerView bannerView;

    public BannerAd(MBridgeIds ids, BannerSize size) {
        super();
        adIds = ids;
        bannerSize = size;
    }

    @Override
    public final void onDestroyed(Object networkView) {
        // Releases the SDK view only when the destroyed object is an MBBannerView; other views are
        // left to the base class.
        super.onDestroyed(networkView);
        if (networkView instanceof MBBannerView)
            ((MBBannerView) networkView).release();
    }

    public final String getAdapterVersion() {
        return "MAL_16.2.61";
    }

    @Override
    public final void dispose() {
        super.dispose();
        // Passes the current view to runOnMainThread before the reference is dropped.
        runOnMainThread(bannerView);
        bannerView = null;
    }

    @Override
    public final void onLoad() {
        // No work happens here; creating and loading the view waits for onShowAd.
        postShowAction();
    }

    @Override
    public final void onShowAd() {
        Context context = getContext();
        MBBannerView bannerView = new MBBannerView(context);
        bannerView.setVisibility(View.GONE);
        bannerView.init(bannerSize, adIds.getPlacementId(), adIds.getUnitId());
        bannerView.setRefreshTime(0); // disable refresh
        bannerView.setAllowShowCloseBtn(false);
        bannerView.setBannerAdListener(this);

        // The size is scaled by screen density, so a 320 by 50 size at density 2.0 gives layout
        // params of 640 by 100 pixels.
        float density = context.getResources().getDisplayMetrics().density;
        bannerView.setLayoutParams(new ViewGroup.LayoutParams(
                (int) (bannerSize.getWidth() * density),
                (int) (bannerSize.getHeight() * density)));

        // Stored before loading so that onLoadFailed, if it is called, can clear it.
        this.bannerView = bannerView;
        // The token comes from adIds, which MintegralBidding.createAgent fills from the winning
        // response.
        bannerView.loadFromBid(adIds.getBidToken());
    }

    @Override
    public final View getView() {
        return bannerView;
    }

    @Override
    public final String getIdentifier() {
        MBBannerView bannerView = this.bannerView;
        return bannerView != null ? bannerView.getRequestId() : null;
    }

    @Override
    public final void onLoadFailed(MBridgeIds ids, String message) {
        // The failed view is cleared so getView and getIdentifier stop returning it. The message
        // is converted to a BidError whose maxDepth and data feed scheduleAction.
        runOnMainThread(bannerView);
        bannerView = null;
        BidError error = AppHelpers.toBidError(message);
        scheduleAction(error.maxDepth, (String) error.data, -1.0f);
    }

    @Override
    public final void onLoadSuccessed(MBridgeIds ids) {
        onAdLoaded();
    }

    @Override
    public final void onLogImpression(MBridgeIds ids) {

    }

    @Override
    public final void onClick(MBridgeIds ids) {
        onAdClicked();
    }

    @Override
    public final void onLeaveApp(MBridgeIds ids) {

    }

    @Override
    public final void showFullScreen(MBridgeIds ids) {
        // Full-screen expansion and collapse toggle the base class's attached flag.
        setViewAttached(true);
    }

    @Override
    public final void closeFullScreen(MBridgeIds ids) {
        setViewAttached(false);
    }

    @Override
    public final void onCloseBanner(MBridgeIds ids) {

    }
}
