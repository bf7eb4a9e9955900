// Stand-in for Google Play Billing's BillingClientStateListener under its obfuscated name e_2
// (see d_2): a(result) when setup finished, a() when the service disconnected.
package com.android.billingclient.api;

public interface e_2 {
    void a(g_2 billingResult);

    void a();
}
