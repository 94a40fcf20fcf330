package loaders;

import android.content.Context;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

import adstandin.Placeholder;
import base.AdManagerConfig;
import requests.AdLoadListener;
import requests.ScarAdRequest;
import units.ScarAdUnit;

/** Stand-in for Unity Ads' SCAR (Google ads through Unity) internals (compiled name): loads an interstitial and reports it in on the main thread. */
public class InterstitialAdLoader {
    public InterstitialAdLoader(Context context, ScarAdUnit unit, ScarAdRequest request, AdManagerConfig config, ScarInterstitialAdHandler handler) {
    }

    public void load(AdLoadListener listener) {
        Placeholder.post(listener::onAdLoaded);
    }
}
