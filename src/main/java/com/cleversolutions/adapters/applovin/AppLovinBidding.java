/*
 * Runs a bid through an AppLovin MAX ad. prepareBid creates a MAX banner, interstitial or rewarded
 * agent for the ad type flag, and onAdLoaded turns the loaded ad's network name and revenue into a
 * source name and a bid price. isHandled collects network entries tagged "max" into maxBidData,
 * and the loaded source name picks the matching entry to hand to the agent. Two static helpers log
 * the waterfall responses and map MAX load errors to load codes.
 */
package com.cleversolutions.adapters.applovin;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxNetworkResponseInfo;
import com.cleversolutions.ads.bidding.BidAgent;
import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.bidding.BidResponse;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.cleversolutions.ads.mediation.NetworkInfo;
import com.cleversolutions.internal.bidding.BidAdapter;
import com.cleversolutions.internal.bidding.BidUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import oa.k_2;
import kotlin.text.StringsKt;

public final class AppLovinBidding extends BidAgent {
    public final AppLovinNetwork network;
    /**
     * Filled by isHandled and searched by network name in onAdLoaded to find the winning entry.
     */
    public final ArrayList<NetworkInfo> maxBidData;
    public final String adUnitId;

    /**
     * Reset to "AppLovin" on each prepareBid and replaced by the mapped network name when an ad
     * loads.
     */
    public String sourceName;

    public AppLovinBidding(int type, NetworkInfo data, String adUnit, AppLovinNetwork adapter) {
        super(type, data);
        k_2.f(data, "data");
        k_2.f(adapter, "adapter");
        this.adUnitId = adUnit;
        this.network = adapter;
        this.sourceName = "AppLovin";
        this.maxBidData = new ArrayList<>(8);
    }

    @Override
    public void prepareBid(BidAdapter adapter) {
        this.sourceName = "AppLovin";
        MediationAdBase agent;
        int adType = this.adTypeFlag;

        // Flag 1 is banner, 2 is interstitial and 4 is rewarded; any other value throws before an
        // agent is bound.
        if (adType != 1) {
            if (adType == 2) {
                agent = new AppLovinMaxInterstitialAdapter(this);
            } else if (adType == 4) {
                agent = new AppLovinMaxRewardedAdapter(this);
            } else {
                throw new kotlin.NoWhenBranchMatchedException();
            }
        } else {
            agent = new AppLovinMaxBannerAdapter(this);
        }

        // The agent is bound and given this object as its listener before markRequested, so its
        // load result is delivered back here.
        bindAgent(agent);
        agent.setMediationListener(this);
        agent.markRequested();
    }

    @Override
    public void onAdLoaded(MediationAdBase agent) {
        k_2.f(agent, "agent");

        // Load callbacks from any agent other than the one currently bound are ignored.
        if (!k_2.a(this.agent, agent)) {
            return;
        }

        NetworkInfo winnerData = null;
        MaxAd ad = agent instanceof MaxAdSource ? ((MaxAdSource) agent).getAd() : null;

        if (ad == null) {
            handleError(new BidError(0, "Loaded but ad info is null", null));
            return;
        }

        logWaterfall(agent, ad.getWaterfall());
        String networkName = ad.getNetworkName();
        k_2.e(networkName, "ad.networkName");
        Locale locale = Locale.ENGLISH;
        k_2.e(locale, "ENGLISH");
        // Lower-casing with an English locale keeps the name match independent of the device's
        // locale.
        String lowerCase = networkName.toLowerCase(locale);
        k_2.e(lowerCase, "this as java.lang.String).toLowerCase(locale)");
        String sourceName;

        // Example: "InMobi" lowers to "inmobi" and maps back to "InMobi"; any name not listed
        // falls back to "AppLovin".
        switch (lowerCase) {
            case "adcolony":
                sourceName = "AdColony";
                break;
            case "inmobi":
                sourceName = "InMobi";
                break;
            case "pangle":
                sourceName = "Pangle";
                break;
            case "tapjoy":
                sourceName = "Tapjoy";
                break;
            case "vungle":
                sourceName = "Vungle";
                break;
            case "mytarget":
                sourceName = "myTarget";
                break;
            case "facebook":
                sourceName = "Facebook";
                break;
            case "mintegral":
                sourceName = "Mintegral";
                break;
            default:
                sourceName = "AppLovin";
        }

        this.sourceName = sourceName;
        double price = ad.getRevenue();
        double bidPrice;

        // Revenue is per impression, so it is scaled by 1000 to an eCPM; for example, 0.0025
        // becomes a bid of 2.5 with priority 1, while an unknown price gives priority 2.
        if (price > 0.0d) {
            setNetworkPriority(1);
            bidPrice = price * 1000.0d;
        } else {
            agent.logError(new StringBuilder("Loaded with unknown price from ").append(this.sourceName).toString());
            setNetworkPriority(2);

            // Without a price, names that look like Facebook take the stored eCPM for this ad
            // type; all others reuse lastPrice, or 0.001 when lastPrice is zero or negative.
            if (k_2.a(this.sourceName, "Facebook") || StringsKt.contains(lowerCase, "facebook", true) || StringsKt.contains(lowerCase, "audience", true)) {
                bidPrice = BidUtils.INSTANCE.getEcpm(this.adTypeFlag, "Facebook");
            } else {
                bidPrice = this.lastPrice;

                if (!(bidPrice > 0.0d)) {
                    bidPrice = 0.001d;
                }
            }
        }

        // The first collected entry whose network name equals the mapped source name wins; with no
        // match, null is passed to setAdListener.
        for (NetworkInfo bidData : this.maxBidData) {
            if (k_2.a(bidData.getNetworkName(), this.sourceName)) {
                winnerData = bidData;
                break;
            }
        }

        ((MaxAdSource) agent).setAdListener(winnerData);
        this.bid = new BidResponse(bidPrice);
        // The bid expires 300000 ms, or five minutes, after the ad loads.
        this.expireTime = System.currentTimeMillis() + 300000L;
        super.onAdLoaded(agent);
    }

    @Override
    public final boolean isHandled(String creator, NetworkInfo data) {
        k_2.f(data, "data");

        if (k_2.a(creator, "max")) {
            this.maxBidData.add(data);
            return true;
        }

        return false;
    }

    @Override
    public MediationAdBase createAgent() {
        MediationAdBase ad = this.agent;
        k_2.c(ad);
        return ad;
    }

    @Override
    public boolean hasBid() {
        // A bid counts only while a bound agent exists and reports ready.
        return super.hasBid() && this.agent != null && this.agent.isReady();
    }

    public static void reportLoadError(MediationAdBase agent, MaxError error) {
        k_2.f(agent, "agent");
        String message;
        int loadCode;

        if (error != null) {
            logWaterfall(agent, error.getWaterfall());

            // Codes -1000 and -1001 give load code 2 with MAX's message, 204 gives code 3 with "No
            // Fill", and any other code gives 0; a null error is also treated as no fill.
            if (error.getCode() != -1000 && error.getCode() != -1001) {
                if (error.getCode() != 204) {
                    message = error.getMessage();
                    loadCode = 0;
                } else {
                    message = "No Fill";
                    loadCode = 3;
                }
            } else {
                message = error.getMessage();
                loadCode = 2;
            }
        } else {
            message = "No Fill";
            loadCode = 3;
        }

        agent.scheduleAction(loadCode, message, -1.0F);
    }

    public static void logWaterfall(MediationAdBase agent, MaxAdWaterfallInfo waterfall) {
        if (waterfall == null) {
            return;
        }

        Iterator it = waterfall.getNetworkResponses().iterator();

        while (it.hasNext()) {
            MaxNetworkResponseInfo item = (MaxNetworkResponseInfo) it.next();
            // Each mediated network response is logged as its network name, its error and its
            // credentials.
            agent.log(item.getMediatedNetwork().getName() + " " + item.getError() + " with " + item.getCredentials(), true);
        }
    }
}
