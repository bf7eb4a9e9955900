// Stand-in for Google Play Billing's Purchase under its obfuscated name n (see d_2: billing is
// unavailable here, so no purchase is ever reported). e() is the purchase state (1 purchased).
package com.android.billingclient.api;

public class n {
    private final int purchaseState;

    private n(int purchaseState) {
        this.purchaseState = purchaseState;
    }

    public int e() {
        return purchaseState;
    }
}
