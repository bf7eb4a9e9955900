// Stand-in for Google Play Billing's BillingFlowParams under its obfuscated name f_2 (see d_2):
// f_2.k() gives the builder: a(skuDetails), a() builds.
package com.android.billingclient.api;

public class f_2 {
    final u skuDetails;

    private f_2(u skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder k() {
        return new Builder();
    }

    public static class Builder {
        private u skuDetails;

        public Builder a(u details) {
            this.skuDetails = details;
            return this;
        }

        public f_2 a() {
            return new f_2(skuDetails);
        }
    }
}
