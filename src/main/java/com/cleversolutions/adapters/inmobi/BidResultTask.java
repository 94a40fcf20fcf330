/*
 * Runs on a worker a bid or event result that a callback packed into its four fields, and picks
 * the branch by action. Action 0 casts the fields to an InMobi bidding agent, ad meta info and
 * request status. Action 1 casts them to a Mintegral bidding agent, bid response and message. Both
 * branches end either in notifySuccess, after a bid and a five minute expiry are stored, or in
 * handleError. Any other action passes the three objects to static method f of the drm type a_2.
 * The fields are written once in the constructor, so the task can be built on one thread and run
 * on another.
 */
package com.cleversolutions.adapters.inmobi;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.bidding.BidResponse;
import com.cleversolutions.adapters.mintegral.MintegralBidding;
import com.vungle.warren.utility.AppHelpers;

import kotlin.text.StringsKt;

// Handles a result by action: 0 - InMobi bid, 1 - Mintegral bid, otherwise a DRM event
public final class BidResultTask implements Runnable {
    public final int action;
    public final Object target;
    public final Object result;
    public final Object detail;

    /**
     * The parameter order differs from the field order: id becomes action, bidAgent the target,
     * jsonBid the result and message the detail.
     */
    public BidResultTask(Object bidAgent, Object jsonBid, Object message, int id) {
        action = id;
        target = bidAgent;
        result = jsonBid;
        detail = message;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                BidAgent bidding = (InMobiBidding) target;
                AdMetaInfo info = (AdMetaInfo) result;
                InMobiAdRequestStatus status = (InMobiAdRequestStatus) detail;
                // A null info means the load failed, so the status alone decides the error.
                if (info != null) {
                    String bidderName = info.getBidInfo().optString("adSourceName", "InMobi");
                    bidding.bid = new BidResponse(info.getBid());
                    // The bid stays valid for 300000 ms, that is five minutes from now.
                    bidding.expireTime = System.currentTimeMillis() + 300000L;
                    bidding.notifySuccess();
                } else {
                    bidding.handleError(InMobiErrors.toBidError(status));
                }
                break;
            }
            case 1: {
                MintegralBidding bidding = (MintegralBidding) target;
                BidResponsed response = (BidResponsed) result;
                String message = (String) detail;
                BidError error;
                // With no response the message is the only input; for onSuccessed this is the
                // fixed text passed in alongside the response.
                if (response == null) {
                    error = AppHelpers.toBidError(message);
                } else {
                    String bidPrice = response.getPrice();
                    Double price = null;
                    try {
                        // parse only values that look like a floating point number
                        if (StringsKt.toDoubleOrNull(bidPrice) != null)
                            price = Double.parseDouble(bidPrice);
                    } catch (NumberFormatException ignored) {
                    }
                    // An unusable price is reported to Mintegral as a loss before the agent gets
                    // the error.
                    if (price == null) {
                        response.sendLossNotice(bidding.context, BidLossCode.bidPriceNotHighest());
                        error = new BidError(0, "Price is empty or not Double: "
                                + response.getPrice());
                    } else {
                        String bidToken = response.getBidToken();
                        // A price without a bid token cannot be used, since the ad classes load
                        // from the token stored in adIds here.
                        if (bidToken != null) {
                            bidding.adIds.setBidToken(bidToken);
                            String id = response.getBidId();
                            String currency = response.getCur();
                            bidding.bid = new BidResponse(bidding.getNetworkName(), currency, price, id);
                            bidding.bidResponse = response;
                            bidding.expireTime = System.currentTimeMillis() + 300000L;
                            bidding.notifySuccess();
                            // Leaves the switch so the success path never reaches handleError
                            // below.
                            break;
                        }
                        response.sendLossNotice(bidding.context, BidLossCode.bidPriceNotHighest());
                        error = new BidError(0, "AdMarkup is empty with price: " + price);
                    }
                }
                // Reached for a null response, an unparsable price or a missing token.
                bidding.handleError(error);
                break;
            }
            default: {
                com.yandex.mobile.ads.exo.drm.e_2.a_2.f((com.yandex.mobile.ads.exo.drm.e_2.a_2) target,
                        (com.yandex.mobile.ads.exo.drm.e_2) result, (Exception) detail);
                break;
            }
        }
    }
}
