// Stand-in for Google Play Billing's PurchasesUpdatedListener under its obfuscated name r
// (see d_2): b(result, purchases).
package com.android.billingclient.api;

import java.util.List;

public interface r {
    void b(g_2 billingResult, List<n> purchases);
}
