// Stand-in for play-services-auth's GoogleSignInAccount (see GoogleSignIn): the signed-in account
// and the scopes granted to it.
package com.google.android.gms.auth.api.signin;

import android.accounts.Account;

import com.google.android.gms.common.api.Scope;

import java.util.Set;

public final class GoogleSignInAccount {
    private final Account account;
    private final Set<Scope> grantedScopes;

    GoogleSignInAccount(Account account, Set<Scope> grantedScopes) {
        this.account = account;
        this.grantedScopes = grantedScopes;
    }

    public Account getAccount() { return account; }

    public Set<Scope> getGrantedScopes() { return grantedScopes; }
}
