// Stand-in for Google Play Billing's BillingResult under its obfuscated name g_2 (see d_2:
// billing is unavailable here). b() is the response code: 0 OK, 3 billing unavailable.
package com.android.billingclient.api;

public class g_2 {
    public static final int OK = 0;
    public static final int BILLING_UNAVAILABLE = 3;

    private final int responseCode;
    private final String debugMessage;

    g_2(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public int b() {
        return responseCode;
    }
}
