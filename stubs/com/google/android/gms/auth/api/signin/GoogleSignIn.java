// Stand-in for Google Sign-In's GoogleSignIn. Google Play services are not on this device: no
// account is signed in, and reading a sign-in result always fails as cancelled
// (ApiException 12501), so no Google login ever goes through.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return null;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        return new Task<GoogleSignInAccount>() {
            @Override
            @SuppressWarnings("unchecked")
            public <X extends Throwable> GoogleSignInAccount getResult(Class<X> exceptionType) throws X {
                ApiException failure = new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled");
                if (exceptionType.isInstance(failure)) throw (X) failure;
                throw new IllegalStateException(failure);
            }
        };
    }
}
