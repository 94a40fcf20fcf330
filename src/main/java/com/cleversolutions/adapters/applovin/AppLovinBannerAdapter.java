/*
 * Loads one AppLovin banner through the SDK ad service and shows it in an AppLovinAdView created
 * on the first successful load. onLoad asks for the next ad, either by size (banner or
 * leaderboard) when zoneId is empty or by zone otherwise. The SDK then calls adReceived or
 * failedToReceiveAd on this object, which is also the view's click listener. adReceived builds the
 * view once, renders the ad and reports the load, while failures go through ErrorMapper. adId
 * starts as the zone id and takes the ad's numeric id once an ad renders.
 */
package com.cleversolutions.adapters.applovin;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.cleversolutions.ads.mediation.ViewMediationAd;

public final class AppLovinBannerAdapter extends ViewMediationAd
        implements AppLovinAdClickListener, AppLovinAdLoadListener {

    /**
     * An empty zone id makes onLoad and adReceived choose the ad size themselves instead of
     * requesting by zone.
     */
    public final String zoneId;
    public final AppLovinSdk sdk;
    public String adId;

    /**
     * Null until adReceived builds it for the first ad, and null again after dispose; getView and
     * onPause allow for that.
     */
    public AppLovinAdView adView;

    public AppLovinBannerAdapter(String zoneId, @NonNull AppLovinSdk sdk) {
        this.zoneId = zoneId;
        this.sdk = sdk;
        this.adId = zoneId;
    }

    @Override
    public String getIdentifier() {
        return adId;
    }

    @NonNull
    @Override
    public String getSdkVersion() {
        return AppLovinSdk.VERSION;
    }

    @Override
    public void onLoad() {
        try {
            if (zoneId.length() == 0) {
                AppLovinAdService adService = sdk.getAdService();
                AppLovinAdSize size;
                switch (getAdSize()) {
                    case 0:
                        size = AppLovinAdSize.BANNER;
                        break;
                    case 2:
                        size = AppLovinAdSize.LEADER;
                        break;
                    default:
                        // Only the banner and leaderboard (size index 0 and 2) are supported here; any other value fails the
                        // load.
                        throw new Exception("Wrong size");
                }

                // This adapter is passed as the load listener, so the result arrives later at
                // adReceived or failedToReceiveAd rather than here.
                adService.loadNextAd(size, this);
            } else {
                sdk.getAdService().loadNextAdForZoneId(zoneId, this);
            }
        } catch (Throwable e) {
            // The original throwable is rethrown unchanged, so the "Wrong size" Exception reaches
            // the caller of onLoad as is rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public void onDestroyed(@NonNull Object view) {
        // The base class handles the view first; only an AppLovinAdView is destroyed here, and any
        // other object is left alone.
        super.onDestroyed(view);
        if (view instanceof AppLovinAdView) {
            ((AppLovinAdView) view).destroy();
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        // The view is handed to runOnMainThread before the field is nulled, so the reference is
        // passed on before it is dropped.
        runOnMainThread(adView);
        adView = null;
    }

    @Nullable
    @Override
    public View getView() {
        return adView;
    }

    @Override
    public void onPause() {
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        adView.resume();
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        // A null ad is reported as a failed load instead of being rendered.
        if (appLovinAd == null) {
            onAdFailedToLoad(0, "Ad lost view", -1.0F);
            return;
        }
        try {
            AppLovinAdView adView = this.adView;
            // The view is built once and reused for later ads; for an unsupported size the
            // Exception goes to the catch below and becomes a failed load carrying its text.
            if (adView == null) {
                AppLovinAdSize sdkSize;
                switch (getAdSize()) {
                    case 0:
                        sdkSize = AppLovinAdSize.BANNER;
                        break;
                    case 2:
                        sdkSize = AppLovinAdSize.LEADER;
                        break;
                    default:
                        throw new Exception("Wrong size");
                }

                adView = new AppLovinAdView(sdk, sdkSize, getContext());
                adView.setAdClickListener(this);
                adView.setLayoutParams(createLayoutParams());
                this.adView = adView;
                // Setting VISIBLE and reading it back detects a view whose visibility did not
                // change; the view stays assigned, but the load is reported as failed.
                adView.setVisibility(View.VISIBLE);
                if (adView.getVisibility() != View.VISIBLE) {
                    onAdFailedToLoad(0, "Ad blocked by OS", 360f);
                    return;
                }
            }
            // From here getIdentifier returns the ad's numeric id instead of the zone id; for
            // example, id 12345 becomes "12345".
            adId = String.valueOf(appLovinAd.getAdIdNumber());
            adView.renderAd(appLovinAd);
            onAdLoaded();
        } catch (Throwable e) {
            onAdFailedToLoad(0, e.toString(), -1.0F);
        }
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // The SDK error code is turned into a message and type and reported as a failed load.
        ErrorMapper.reportError(this, errorCode);
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
        onAdClicked();
    }

    // Rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the cast is erased. The checked
        // throwable therefore passes through with no throws clause, and the RuntimeException
        // return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

}
