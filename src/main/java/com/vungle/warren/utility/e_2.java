package com.vungle.warren.utility;

import android.content.Context;
import android.content.res.Configuration;

import com.cleversolutions.ads.bidding.BidError;
import com.cleversolutions.ads.mediation.MediationAdBase;
import com.google.android.gms.ads.LoadAdError;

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

    /**
     * AdMob's load error for the core: no fill (3, 9) and no connection (2) keep their meaning, an invalid
     * request (1) or a missing app id (8) is the invalid request, anything else an internal error.
     */
    public static void k(MediationAdBase agent, LoadAdError error) {
        int code = error.getCode();
        agent.onAdFailedToLoad(code == 3 || code == 9 ? 3 : code == 2 ? 2 : code == 1 || code == 8 ? 1 : 0,
                error.getMessage(), -1f);
    }

    /** Mintegral's failure text as a core error: no fill, no connection or timeout, else an internal error. */
    public static BidError g(String message) {
        String text = message == null ? "" : message.toLowerCase(java.util.Locale.ENGLISH);
        if (text.contains("no ads") || text.contains("no fill") || text.contains("no offer")) {
            return new BidError(3, "No Fill");
        }
        if (text.contains("network") || text.contains("connection")) {
            return new BidError(2, "No connection");
        }
        return new BidError(text.contains("timeout") ? 408 : 0, message == null ? "Internal" : message);
    }
}
