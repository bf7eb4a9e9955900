// Stand-in for Google Pay's AutoResolveHelper under its obfuscated name c_2 (see g_2: Google Pay
// is not available here). a(task, activity, requestCode) would show the payment sheet; no sheet
// exists, so nothing is paid and no result is delivered. a(intent) gives the failure status of
// a result; w() is its status code, here always 8 (internal error: Google Pay is not available).
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;

import c.e.a.a.g.l;

public final class c_2 {
    public static final int INTERNAL_ERROR = 8;

    private c_2() {
    }

    public static void a(l<?> task, Activity activity, int requestCode) {
    }

    public static Status a(Intent data) {
        return new Status(INTERNAL_ERROR);
    }

    public static class Status {
        private final int statusCode;

        Status(int statusCode) {
            this.statusCode = statusCode;
        }

        public int w() {
            return statusCode;
        }
    }
}
