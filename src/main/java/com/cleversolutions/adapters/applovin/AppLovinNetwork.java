/*
 * Initializes the AppLovin SDK for the mediation layer and passes setting changes on to it.
 * initMain chooses the SDK key, applies the privacy flags, builds the SDK settings and creates the
 * SDK instance. It then adjusts two internal properties found by reflection, sets gender and
 * birth-year targeting, and starts initialization with this object as the listener.
 * onSdkInitialized reports success. The sdk field is set during initMain and read through getSdk,
 * which the debug, mute and retry-disable methods depend on.
 */
package com.cleversolutions.adapters.applovin;

import ads.util.AdUtils;

import android.content.Context;

import com.applovin.adview.AppLovinFullscreenActivity;
import com.applovin.impl.sdk.d.b_2;
import com.applovin.sdk.AppLovinGender;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkSettings;
import com.applovin.sdk.AppLovinTargetingData;
import com.cleversolutions.ads.TargetingOptions;
import com.cleversolutions.ads.android.CAS;
import com.cleversolutions.ads.mediation.ContextService;
import com.cleversolutions.ads.mediation.MediationNetwork;
import com.cleversolutions.internal.mediation.MediationRegistry;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import oa.k_2;
import kotlin.jvm.internal.Reflection;

public class AppLovinNetwork extends MediationNetwork implements AppLovinSdk.SdkInitializationListener {
    /**
     * Looked up under the key "mra" in initMain; disableBannerRequestRetries writes -1 to it when
     * it was found.
     */
    public b_2<Integer> mraSetting;
    public AppLovinSdk sdk;

    public AppLovinNetwork(String net) {
        super(net);
    }

    @Override
    public String getVersionAndVerify() {
        String version = AppLovinSdk.VERSION;
        k_2.e(version, "VERSION");
        return version;
    }

    @Override
    public String getRequiredVersion() {
        return "11.5.5";
    }

    @Override
    public String getAdapterVersion() {
        return "11.5.5.0";
    }

    @Override
    public kotlin.reflect.KClass<?> getNetworkClass() {
        return Reflection.getOrCreateKotlinClass(AppLovinFullscreenActivity.class);
    }

    @Override
    public void initMain() {
        String appID;
        // Any app ID whose length is not 86 is replaced by a key string chosen by
        // AdUtils.sdkKeyMode.
        if (getAppID().length() != 86) {
            getSettings().getClass();
            if (AdUtils.sdkKeyMode == 2) {
                appID = "YOUR_APPLOVIN_SDK_KEY_2";
            } else {
                appID = "YOUR_APPLOVIN_SDK_KEY";
            }
            setAppID(appID);
        }
        ArrayList<String> maxAdUnitIds = ErrorMapper.maxAdUnitIds;
        // A non-empty ErrorMapper.maxAdUnitIds switches to MAX mode: activity context, initialization
        // ad unit IDs and provider "max". Otherwise it uses the service context and "cas".
        boolean maxMode = !maxAdUnitIds.isEmpty();
        ContextService contextService = getContextService();
        Context context = maxMode ? contextService.getActivity() : contextService.getContext();
        // Each privacy flag is applied only when the privacy settings return a non-null value for
        // "AppLovin"; a null value leaves the SDK default in place.
        Boolean gdprConsent = ((AdUtils) getPrivacySettings()).hasUserConsent("AppLovin");
        if (gdprConsent != null) {
            AppLovinPrivacySettings.setHasUserConsent(gdprConsent.booleanValue(), context);
        }
        Boolean ccpaConsent = ((AdUtils) getPrivacySettings()).isDoNotSell("AppLovin");
        if (ccpaConsent != null) {
            AppLovinPrivacySettings.setDoNotSell(ccpaConsent.booleanValue(), context);
        }
        Boolean consentFromState = ((AdUtils) getPrivacySettings()).isAgeRestrictedUser("AppLovin");
        if (consentFromState != null) {
            AppLovinPrivacySettings.setIsAgeRestrictedUser(consentFromState.booleanValue(), context);
        }
        // Settings are built with the same context as the SDK instance, sound starts unmuted, and
        // initialization ad unit IDs are set only in MAX mode.
        AppLovinSdkSettings appLovinSdkSettings = new AppLovinSdkSettings(context);
        getSettings().getClass();
        appLovinSdkSettings.setMuted(false);
        getSettings().getClass();
        if (maxMode) {
            appLovinSdkSettings.setInitializationAdUnitIds(maxAdUnitIds);
        }
        AppLovinSdk newSdk = AppLovinSdk.getInstance(getAppID(), appLovinSdkSettings, context);
        k_2.e(newSdk, "newSdk");
        setSdk(newSdk);
        newSdk.setMediationProvider(maxMode ? "max" : "cas");
        // An empty user ID is not passed to the SDK.
        if (getUserID().length() > 0) {
            newSdk.setUserIdentifier(getUserID());
        }
        // Reads AppLovin's internal property map by reflection
        Map map = null;
        try {
            Field declaredField = b_2.class.getDeclaredField("b");
            declaredField.setAccessible(true);
            Object value = declaredField.get(null);
            declaredField.setAccessible(false);
            // A value that is not a Map is treated as a field name mismatch and logged as one.
            if (!(value instanceof Map)) {
                value = null;
            }
            map = (Map) value;
            if (map == null) {
                warning("Internal AppLovin properties field name mismatch");
            }
        } catch (Throwable th) {
            // Any reflection failure only logs a warning, and the property changes below are then
            // skipped.
            warning(th.toString());
        }
        if (map != null) {
            this.mraSetting = findProperty("mra", map);
            b_2 debuggerSetting = findProperty("auto_init_mediation_debugger", map);
            if (debuggerSetting != null) {
                // When the mediation debugger auto-start property is present, it is forced to
                // false.
                getSdk().coreSdk.N().a(debuggerSetting, Boolean.FALSE);
            }
        }
        AppLovinTargetingData targetingData = newSdk.getTargetingData();
        TargetingOptions casSettings = CAS.targetingOptions;
        int gender = casSettings.gender;
        // Gender 1 maps to MALE and 2 to FEMALE; any other value leaves gender unset.
        if (gender == 1) {
            targetingData.setGender(AppLovinGender.MALE);
        } else if (gender == 2) {
            targetingData.setGender(AppLovinGender.FEMALE);
        }
        try {
            // The birth year is the current year minus the age, so an age of 25 gives a year 25
            // below the current one; an age of zero or less sets nothing.
            if (casSettings.age > 0) {
                targetingData.setYearOfBirth(Calendar.getInstance().get(Calendar.YEAR) - casSettings.age);
            }
        } catch (Throwable th) {
            warning(th.toString());
        }
        // Initialization starts last, so every setting above is in place; completion arrives in
        // onSdkInitialized.
        newSdk.initializeSdk(this);
    }

    @Override
    public void onDebugModeChanged(boolean enabled) {
        getSdk().getSettings().setVerboseLogging(enabled);
    }

    @Override
    public void onMuteAdSoundsChanged(boolean muted) {
        getSdk().getSettings().setMuted(muted);
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        // Any completion is reported as success with an empty message, without inspecting the
        // configuration.
        onInitialized(true, "");
    }

    /**
     * Does nothing if the "mra" property was not found during initMain.
     */
    public final void disableBannerRequestRetries() {
        b_2<Integer> setting = this.mraSetting;
        if (setting != null) {
            getSdk().coreSdk.N().a(setting, -1);
        }
    }

    /**
     * When sdk has not been set, the method ends in a throw rather than returning null, so callers
     * must run after initMain.
     */
    public final AppLovinSdk getSdk() {
        AppLovinSdk appLovinSdk = this.sdk;
        if (appLovinSdk != null) {
            return appLovinSdk;
        }
        k_2.m("sdk");
        throw null;
    }

    /**
     * Logs a warning and returns null when the key is missing or maps to a value of a different
     * type.
     */
    public final <T> b_2<T> findProperty(String key, Map<String, ? extends Object> map) {
        Object value = map.get(key);
        if (!(value instanceof b_2)) {
            value = null;
        }
        b_2<T> setting = (b_2) value;
        if (setting == null) {
            warning("Internal AppLovin property with key [" + key + "] not found.");
        }
        return setting;
    }

    public final void setSdk(AppLovinSdk appLovinSdk) {
        k_2.f(appLovinSdk, "<set-?>");
        this.sdk = appLovinSdk;
    }
}
