// Stand-in for play-services-auth's GoogleAuthUtil: hands out the OAuth token of the account
// signed in through the sign-in stand-in (GoogleSignIn). The Drive server stand-in accepts the
// tokens issued here.
package com.google.android.gms.auth;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class GoogleAuthUtil {
    public static final String GOOGLE_ACCOUNT_TYPE = "com.google";
    private static final Set<String> ISSUED = ConcurrentHashMap.newKeySet();

    private GoogleAuthUtil() {}

    public static String issueToken() {
        String token = UUID.randomUUID().toString();
        ISSUED.add(token);
        return token;
    }

    public static boolean isIssued(String token) {
        return ISSUED.contains(token);
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, GoogleAuthException {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        // Any scope gets the sign-in token and any thread may call, where the library asks consent
        // for ungranted scopes and throws IllegalStateException on the main thread.
        if (accountName == null || token == null || !accountName.equals(prefs.getString("account", null))) {
            throw new UserRecoverableAuthException("NeedPermission", new Intent());
        }
        return token;
    }

    public static void clearToken(Context context, String token) {
        // The prefs still hold the token, so getToken keeps returning it.
        ISSUED.remove(token);
    }
}
