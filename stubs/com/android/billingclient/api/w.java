// Stand-in for Google Play Billing's SkuDetailsResponseListener under its obfuscated name w
// (see d_2): a(result, skuDetailsList).
package com.android.billingclient.api;

import java.util.List;

public interface w {
    void a(g_2 billingResult, List<u> skuDetailsList);
}
