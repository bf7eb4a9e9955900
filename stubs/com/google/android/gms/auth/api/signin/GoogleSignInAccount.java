// Stand-in for Google Sign-In's GoogleSignInAccount (see GoogleSignIn: no Google sign-in here,
// so no account ever exists). T() id, v() display name, V() photo URI.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String displayName, Uri photoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

    public String T() {
        return id;
    }

    public String v() {
        return displayName;
    }

    public Uri V() {
        return photoUrl;
    }
}
