package com.vungle.warren;

import android.util.Log;

/** Stand-in for the Vungle SDK's logger: writes to the Android log. */
public final class VungleLogger {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
