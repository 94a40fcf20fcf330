package com.vungle.warren.utility;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * The app's own helpers under a compiled name (not Vungle code): callers reach them as e_2.*.
 */
public class e_2 {
    /** True unless the night theme is on: a note's colour is then shown as stored. */
    public static boolean g0(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode != Configuration.UI_MODE_NIGHT_YES;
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
}
