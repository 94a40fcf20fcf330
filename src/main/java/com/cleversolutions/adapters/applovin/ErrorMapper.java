/*
 * Turns an AppLovin SDK error code into a message and a numeric failure type, then reports both as
 * a failed load on the given adapter. The banner, incentivized and interstitial adapters send
 * failedToReceiveAd through it.
 */
package com.cleversolutions.adapters.applovin;

import com.cleversolutions.ads.mediation.MediationAdBase;

import java.util.ArrayList;

public final class ErrorMapper {

    public static final ArrayList maxAdUnitIds = new ArrayList();

    public static final void reportError(MediationAdBase ad, int errorCode) {
        String message;
        // The type stays 0 for codes that have no type of their own; for example, -22 gives "Not
        // initialized" with type 0.
        int type = 0;
        switch (errorCode) {
            case 204:
                message = "No Fill";
                type = 3;
                break;
            case -1009:
            case -1001:
                message = "No connection";
                type = 2;
                break;
            case -800:
                message = "Invalid response or wrong OS";
                break;
            case -7:
            case -900:
                message = "Invalid configuration";
                type = 6;
                break;
            case -22:
                message = "Not initialized";
                break;
            case -202:
            case -201:
            case -200:
                message = "Device memory may be out of space";
                break;
            default:
                // Unknown codes keep their number; for example, -5 gives "UNSPECIFIED_ERROR -5".
                message = "UNSPECIFIED_ERROR " + errorCode;
                break;
        }

        // The third argument is -1.0F for every code.
        ad.onAdFailedToLoad(type, message, -1.0F);
    }

}
