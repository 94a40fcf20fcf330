/*
 * Lets callers read the loaded MAX ad and attach a NetworkInfo, whose version and network name the
 * MAX adapters use ahead of their own.
 */
package com.cleversolutions.adapters.applovin;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.cleversolutions.ads.mediation.NetworkInfo;

public interface MaxAdSource {

    @Nullable
    MaxAd getAd();

    void setAdListener(@Nullable NetworkInfo listener);

}
