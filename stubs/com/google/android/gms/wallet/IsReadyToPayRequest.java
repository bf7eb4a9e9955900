// Stand-in for Google Pay's IsReadyToPayRequest (see g_2: Google Pay is not available here):
// a(json) builds it from its JSON.
package com.google.android.gms.wallet;

public class IsReadyToPayRequest {
    final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest a(String json) {
        return new IsReadyToPayRequest(json);
    }
}
