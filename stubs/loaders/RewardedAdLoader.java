package loaders;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

import adstandin.Placeholder;
import base.AdManagerConfig;
import requests.AdLoadListener;
import requests.ScarAdRequest;
import units.ScarAdUnit;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): loads a rewarded ad and reports it in on the main thread. */
public class RewardedAdLoader {
    public RewardedAdLoader(Context context, ScarAdUnit unit, ScarAdRequest request, AdManagerConfig config, ScarRewardedAdHandler handler) {
    }

    public void load(AdLoadListener listener) {
        Placeholder.post(listener::onAdLoaded);
    }
}
