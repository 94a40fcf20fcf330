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
 * The app's own helpers under a compiled name (not Vungle code): callers reach them as e_2.*.
 */
public class e_2 {
    /** True unless the night theme is on: a note's colour is then shown as stored. */
    public static boolean g0(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode != Configuration.UI_MODE_NIGHT_YES;
    }

    /** Shows a screen's inflated layout as its content (EditActivity, LockActivity). */
    public static void t0(Activity activity, View layout) {
        activity.setContentView(layout);
    }

    /**
     * The networks MediationRegistry looks adapters up for (com.cleversolutions.adapters.<Name>Adapter): the
     * known networks of MediationSettings, padded with empty slots to the 25 it reads.
     */
    public static String[] F0() {
        return new String[] {"AdMob", "AppLovin", "Unity", "Facebook", "myTarget", "AdColony", "Tapjoy", "HyprMX",
                "Vungle", "InMobi", "Chartboost", "Mintegral", "Fyber", "Yandex", "Pangle", "SuperAwesome", "Kidoz",
                "IronSource", "PSVTarget", "", "", "", "", "", ""};
    }

    /** The crash-report logger that Crashlytics' report enqueuing (com.applovin.exoplayer2.h.l0_2) writes to. */
    public static final e_2 k = new e_2();

    public void R(String message) {
        Log.d("FirebaseCrashlytics", message);
    }

    public void G0(String message, Throwable error) {
        Log.w("FirebaseCrashlytics", message, error);
    }

    /**
     * An AdMob load error handed to the ad, in the codes the other adapters use: no fill (3), no connection (2,
     * retried after 10 s), a bad request (6, after 360 s), else an internal error (0).
     */
    public static void k(MediationAdBase ad, LoadAdError error) {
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
    public static BidError g(String message) {
        String text = message == null ? "" : message.toLowerCase(Locale.ENGLISH);
        if (text.contains("no fill") || text.contains("no ad")) return new BidError(3, "No Fill");
        if (text.contains("timeout") || text.contains("network") || text.contains("connection")) {
            return new BidError(2, "No connection");
        }
        return new BidError(0, message == null || message.isEmpty() ? "Unknown error" : message);
    }
}
