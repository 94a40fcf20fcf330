/*
 * Holds what the Vungle adapters share: a static map from each placement id to the banner that
 * owns it, and the translation of SDK error codes into scheduleAction calls. The map stores weak
 * references, so an entry can read as null once its banner is collected, and banners store null to
 * release a placement. Both the banner and the interstitial adapters send their errors to
 * reportError.
 */
package com.cleversolutions.adapters.vungle;

import com.cleversolutions.ads.mediation.MediationAdBase;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class VungleBannerCache {
    // Banner currently holding each placement
    public static final HashMap<String, WeakReference<VungleBanner>> bannerCache = new HashMap<>();

    /**
     * Translates error.c into an action type, a message and an interval and passes them to
     * ad.scheduleAction; a null error gives type 0, "Unknown error" and -1.
     */
    public static final void reportError(MediationAdBase ad, com.vungle.warren.error.a_2 error) {
        if (error == null) {
            ad.scheduleAction(0, "Unknown error", -1.0F);
        } else {
            // Defaults for any case that does not set them: type 0 and interval -1, so code 6
            // gives (0, "Not initialized", -1).
            int type = 0;
            String message = null;
            float interval = -1.0F;
            switch(error.c) {
                case 1:
                    type = 3;
                    message = "No Fill";
                    break;
                case 3:
                case 5:
                case 12:
                case 13:
                case 17:
                case 18:
                case 19:
                case 28:
                case 29:
                case 30:
                case 34:
                case 35:
                case 36:
                    // This group keeps the SDK's own localized message and uses type 6 with
                    // interval 360, returning before the shared call at the end.
                    ad.scheduleAction(6, error.getLocalizedMessage(), 360.0F);
                    return;
                case 4:
                case 37:
                    type = 1001;
                    interval = 0.0F;
                    message = "Ad Expired";
                    break;
                case 6:
                case 7:
                case 9:
                case 16:
                    message = "Not initialized";
                    break;
                case 8:
                    // Keeps type 0 but sets interval 5; VungleBanner builds its busy-placement
                    // error with the argument 8.
                    interval = 5.0F;
                    message = "Instance already presenting or loading";
                    break;
                case 10:
                case 25:
                    message = "Operation canceled";
                    break;
                case 11:
                case 20:
                case 23:
                case 24:
                case 33:
                case 38:
                    // For example, code 11 gives (2, "No connection", 10), while the server-error
                    // group below shares type 2 but keeps interval -1.
                    type = 2;
                    interval = 10.0F;
                    message = "No connection";
                    break;
                case 14:
                case 21:
                case 22:
                case 26:
                    type = 2;
                    message = "Server error";
                    break;
                case 15:
                    message = "Already playing";
                    break;
                case 27:
                case 31:
                case 32:
                    message = "WebView Error";
                    break;
                default:
                    // Codes not listed, such as 2, fall back to type 0, "Unknown error" and
                    // interval -1.
                    message = "Unknown error";
            }

            ad.scheduleAction(type, message, interval);
        }
    }
}
