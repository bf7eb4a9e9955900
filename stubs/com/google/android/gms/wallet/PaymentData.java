// Stand-in for Google Pay's PaymentData (see g_2: Google Pay is not available here, so no
// payment data ever comes back). b(intent) reads it from a result intent (null: none there);
// U() is its JSON.
package com.google.android.gms.wallet;

import android.content.Intent;

public class PaymentData {
    private final String json;

    private PaymentData(String json) {
        this.json = json;
    }

    public static PaymentData b(Intent data) {
        return null;
    }

    public String U() {
        return json;
    }
}
