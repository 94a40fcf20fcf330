package base;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import java.util.HashMap;
import java.util.Map;

import requests.ScarAdRequest;
import units.ScarAdWrapper;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): the ad manager base, with the loaders of loaded ads by ad unit id. */
public abstract class AdManagerBase {
    public final AdManagerConfig config;
    public final Map<String, Object> loadedAds = new HashMap<>();
    public ScarAdWrapper wrapper;

    public AdManagerBase(AdManagerConfig config) {
        this.config = config;
    }

    public abstract void loadInterstitial(Context context, ScarAdRequest request, ScarInterstitialAdHandler handler);

    public abstract void loadRewarded(Context context, ScarAdRequest request, ScarRewardedAdHandler handler);
}
