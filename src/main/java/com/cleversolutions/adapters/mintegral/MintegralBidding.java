/*
 * Runs a Mintegral header bid for one ad type and turns the winning response into an ad object.
 * prepareBid starts a BidManager request with this object as its listener. The onSuccessed or
 * onFailed callback posts a BidResultTask with action 1, which parses the response and stores bid,
 * bidResponse and expireTime here. After that, notifyWin sends the win notice at most once per
 * request, and expireBid sends a loss notice once the bid is stale. createAgent copies the bid
 * token into adIds and builds the matching banner, interstitial or rewarded ad. The context field,
 * set in prepareBid, is passed to every win and loss notice.
 */
package com.cleversolutions.adapters.mintegral;

import android.content.Context;

import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.bidding.BidInfo;
import com.cleversolutions.ads.bidding.BidListener;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.adapters.inmobi.BidResultTask;
import com.cleversolutions.basement.CallScheduler;
import com.cleversolutions.internal.bidding.BidAdapter;
import com.mbridge.msdk.mbbid.out.BannerBidRequestParams;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.BannerSize;
import com.mbridge.msdk.out.MBridgeIds;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

import org.json.JSONObject;

public final class MintegralBidding extends BidAgent implements BidListennning {
    public final MBridgeIds adIds;
    public final BannerSize bannerSize;
    public Context context;

    public BidResponsed bidResponse;
    /**
     * True from prepareBid until the first notifyWin call, so only one win notice is sent per
     * request.
     */
    public boolean winPending;

    public MintegralBidding(int type, NetworkInfo data, MBridgeIds ids, BannerSize size) {
        super(type, data);
        adIds = ids;
        bannerSize = size;
    }

    @Override
    public final boolean hasBid() {
        // A stored price alone is not enough; createAgent also needs the response for its token.
        return super.hasBid() && bidResponse != null;
    }

    @Override
    public final void clearBid() {
        bid = null;
        bidResponse = null;
    }

    @Override
    public final MediationAdBase createAgent() {
        // Needs a stored response, so call this only when hasBid is true; a null bidResponse
        // throws here.
        adIds.setBidToken(bidResponse.getBidToken());
        MediationAdBase agent;
        // Flag 2 builds an interstitial, 4 a rewarded ad and 1 a banner, which needs the
        // bannerSize given at construction. Any other flag throws NoWhenBranchMatchedException.
        switch (adTypeFlag) {
            case 2:
                agent = new InterstitialAd(adIds);
                break;
            case 4:
                agent = new RewardedVideoAd(adIds);
                break;
            case 1:
                Objects.requireNonNull(bannerSize);
                agent = new BannerAd(adIds, bannerSize);
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return agent;
    }

    @Override
    public final void expireBid(BidInfo newBidInfo) {
        // Acts only once expireTime has passed; a bid that is still fresh is kept untouched.
        if (expireTime < System.currentTimeMillis()) {
            // Code 2 in the new bid info is reported as a timeout, and any other code as a price
            // that was not highest.
            BidLossCode lossCode = newBidInfo.code == 2 ? BidLossCode.bidTimeOut() : BidLossCode.bidPriceNotHighest();
            BidResponsed bidResponse = this.bidResponse;
            if (bidResponse != null)
                bidResponse.sendLossNotice(context, lossCode);
            clearBid();
        }
    }

    @Override
    public final void prepareBid(BidAdapter requester) {
        // Clears the token from any earlier bid before the new request.
        adIds.setBidToken("");
        winPending = true;
        context = requester.context.getApplicationContext();

        String bidPrice = null;
        // A positive floor is sent as text with at most two decimals and a dot separator, so 2.0
        // becomes "2" and 1.456 becomes "1.46". Zero or less sends no floor.
        double floor = requester.price;
        if (floor > 0.0)
            bidPrice = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(floor);

        BidManager bidManager;
        // A banner size selects banner request params that carry its width and height; without
        // one, a plain placement and unit request is made.
        if (bannerSize != null) {
            bidManager = new BidManager(new BannerBidRequestParams(adIds.getPlacementId(), adIds.getUnitId(),
                    bidPrice, bannerSize.getWidth(), bannerSize.getHeight()));
        } else {
            bidManager = new BidManager(adIds.getPlacementId(), adIds.getUnitId(), bidPrice);
        }
        bidManager.setBidListener(this);
        bidManager.bid();
    }

    @Override
    public final void notifyWin(double price, BidListener callback) {
        try {
            // A repeated call still reports success, with a warning entry instead of a second
            // notice.
            if (winPending) {
                winPending = false;

                BidResponsed response = bidResponse;
                if (response != null) {
                    response.sendWinNotice(context);
                    callback.onBidLoaded(new JSONObject());
                    return;
                }
                // Reached when no response was stored, for example after the bid failed or was
                // cleared.
                callback.onBidFailed(new BidError(0, "Bid is null", null));
            } else {
                callback.onBidLoaded(new JSONObject().put("warning", "Win notice already send"));
            }
        } catch (Throwable e) {
            // Any throwable, such as a JSONException from put, is rethrown unwrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final void onSuccessed(BidResponsed bidResponsed) {
        // Parsing moves onto the scheduler's worker; the fixed message is used only if the
        // response is null.
        CallScheduler.INSTANCE.postToWorker(new BidResultTask(this, bidResponsed, "Loaded empty bid", 1));
    }

    @Override
    public final void onFailed(String message) {
        // A failure posts the same task with a null response, so the SDK message becomes the
        // BidError.
        CallScheduler.INSTANCE.postToWorker(new BidResultTask(this, null, message, 1));
    }

    // rethrows the original exception unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
