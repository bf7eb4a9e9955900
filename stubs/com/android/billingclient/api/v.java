// Stand-in for Google Play Billing's SkuDetailsParams under its obfuscated name v (see d_2):
// v.c() gives the builder b_2: a(skuList), a(skuType), a() builds.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class v {
    final List<String> skus;
    final String skuType;

    private v(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    public static b_2 c() {
        return new b_2();
    }

    public static class b_2 {
        private List<String> skus = new ArrayList<>();
        private String skuType;

        public b_2 a(List<String> skuList) {
            this.skus = new ArrayList<>(skuList);
            return this;
        }

        public b_2 a(String type) {
            this.skuType = type;
            return this;
        }

        public v a() {
            return new v(skus, skuType);
        }
    }
}
