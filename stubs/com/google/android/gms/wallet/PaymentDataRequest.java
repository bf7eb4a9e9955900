// Stand-in for Google Pay's PaymentDataRequest (see g_2: Google Pay is not available here):
// a(json) builds it from its JSON.
package com.google.android.gms.wallet;

public class PaymentDataRequest {
    final String json;

    private PaymentDataRequest(String json) {
        this.json = json;
    }

    public static PaymentDataRequest a(String json) {
        return new PaymentDataRequest(json);
    }
}
