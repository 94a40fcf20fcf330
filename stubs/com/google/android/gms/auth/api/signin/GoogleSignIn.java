// Stand-in for play-services-auth's GoogleSignIn: Google's sign-in service can't be had here.
// The sign-in screen answers with the account that the run chose: the first "com.google" account
// on the device (AccountManager). The sign-in intent carries it, and whatever answers the intent
// (a test, in place of Google's screen) returns it as the result; no result data is a cancel.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    static final String EXTRA_ACCOUNT = "authAccount";
    static final String EXTRA_SCOPES = "scopes";
    static Context appContext;

    private GoogleSignIn() {}

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        appContext = context.getApplicationContext();
        return new GoogleSignInClient(appContext, options);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString("account", null);
        if (name == null) return null;
        Set<Scope> scopes = new HashSet<>();
        for (String s : prefs.getStringSet("scopes", new HashSet<>())) scopes.add(new Scope(s));
        return new GoogleSignInAccount(new Account(name, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE), scopes);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null) {
            // 12501: the user cancelled the sign-in
            return Tasks.forException(new ApiException(new Status(12501)));
        }
        Set<String> scopes = new HashSet<>(data.getStringArrayListExtra(EXTRA_SCOPES));
        // Writes through the context kept by getClient, so getClient must have run first; the
        // library's static call needs no client.
        prefs(appContext).edit().putString("account", name).putStringSet("scopes", scopes)
                .putString("token", GoogleAuthUtil.issueToken()).apply();
        return Tasks.forResult(getLastSignedInAccount(appContext));
    }
}
