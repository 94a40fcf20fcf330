/*
 * Static helpers shared by screens and ad adapters. They cover activity theme and window setup, a
 * fixed list of network names, and a logger instance that writes debug and warning lines under one
 * tag. Two translators turn network load failures into the small set of error codes that ads are
 * scheduled or bid with.
 */
package com.vungle.warren.utility;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.google.android.gms.ads.LoadAdError;

import java.util.Locale;

/**
 * The app's own helpers (not Vungle code).
 */
public class AppHelpers {
    /** True unless the night theme is on: a note's colour is then shown as stored. */
    public static boolean isDayMode(Context context) {
        // Masking uiMode keeps only the night bits. UI_MODE_NIGHT_UNDEFINED and UI_MODE_NIGHT_NO
        // both count as day, so only an explicit night setting returns false.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode != Configuration.UI_MODE_NIGHT_YES;
    }

    /** Shows a screen's inflated layout as its content (EditActivity, LockActivity). */
    public static void setContentView(Activity activity, View layout) {
        activity.setContentView(layout);
    }

    /** The lock screen's window setup: the pattern pad stays out of screenshots and the recent-apps preview. */
    public static void secureWindow(Activity activity) {
        activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * The networks MediationRegistry looks adapters up for (com.cleversolutions.adapters.<Name>Adapter): the
     * known networks of MediationSettings, padded with empty slots to the 25 it reads.
     */
    public static String[] networkNames() {
        // A new array is built on every call, so a caller that writes into it does not affect
        // later calls; it always holds 25 entries, 19 names followed by six empty strings.
        return new String[] {"AdMob", "AppLovin", "Unity", "Facebook", "myTarget", "AdColony", "Tapjoy", "HyprMX",
                "Vungle", "InMobi", "Chartboost", "Mintegral", "Fyber", "Yandex", "Pangle", "SuperAwesome", "Kidoz",
                "IronSource", "PSVTarget", "", "", "", "", "", ""};
    }

    /** The crash-report logger that Crashlytics' report enqueuing (com.applovin.exoplayer2.h.l0_2) writes to. */
    public static final AppHelpers logger = new AppHelpers();

    /**
     * Both levels log under the same tag, so filtering the log by that tag shows debug and warning
     * lines together.
     */
    public void debug(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void warning(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }

    /**
     * An AdMob load error handed to the ad, in the codes the other adapters use: no fill (3), no connection (2,
     * retried after 10 s), a bad request (6, after 360 s), else an internal error (0).
     */
    public static void reportAdMobError(MediationAdBase ad, LoadAdError error) {
        // Example: a LoadAdError with code 1 is scheduled as code 6 with its own message and 360.
        // Code 3 gets the fixed text No Fill. Any code not listed here, such as 0, falls to the
        // default and keeps its message.
        switch (error.getCode()) {
            case 3:
                ad.scheduleAction(3, "No Fill", -1f);
                break;
            case 2:
                ad.scheduleAction(2, "No connection", 10f);
                break;
            case 1:
                ad.scheduleAction(6, error.getMessage(), 360f);
                break;
            default:
                ad.scheduleAction(0, error.getMessage(), -1f);
        }
    }

    /** A Mintegral failure text as a BidError in the same codes: no fill (3), no connection (2), else 0. */
    public static BidError toBidError(String message) {
        // Lowercasing with Locale.ENGLISH keeps the matching independent of the device language; a
        // null message is matched as empty text.
        String text = message == null ? "" : message.toLowerCase(Locale.ENGLISH);
        // No fill is tested first, so a message such as "no ad, network timeout" becomes code 3,
        // not 2.
        if (text.contains("no fill") || text.contains("no ad")) return new BidError(3, "No Fill");
        // Example: "Connection Timeout" lowercases to "connection timeout" and matches here,
        // giving code 2 with the fixed text No connection.
        if (text.contains("timeout") || text.contains("network") || text.contains("connection")) {
            return new BidError(2, "No connection");
        }
        // The fallback keeps the original message as written, not lowercased; a null or empty
        // message becomes Unknown error.
        return new BidError(0, message == null || message.isEmpty() ? "Unknown error" : message);
    }
}
