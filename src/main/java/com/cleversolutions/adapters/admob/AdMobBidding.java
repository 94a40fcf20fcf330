/*
 * Declares an AdMob network entry named "AdMob" with network priority 0, and checks that the unit
 * name is not null. Its getters return constants only: ad type None, a null response ID, a fixed
 * SDK version string and a price of 0.0.
 */
package com.cleversolutions.adapters.admob;

import com.cleversolutions.ads.AdNetwork;
import com.cleversolutions.ads.AdType;
import com.cleversolutions.ads.mediation.BaseNetworkAdapter;
import com.cleversolutions.internal.mediation.NetworkConfig;
import com.google.android.gms.ads.AdRequest;

import oa.k_2;

public final class AdMobBidding extends BaseNetworkAdapter implements AdNetwork {

    public AdMobBidding(String adUnit, AdRequest.Builder builder) {
        super(new NetworkConfig("AdMob", null, 30));
        k_2.f(adUnit, "adUnit");
        setNetworkPriority(0);
    }

    @Override
    public final AdType getAdType() {
        return AdType.None;
    }

    public final String getResponseId() {
        return null;
    }

    @Override
    public final String getSdkVersion() {
        return "21.3.0";
    }

    @Override
    public final double getPrice() {
        return 0.0;
    }
}
