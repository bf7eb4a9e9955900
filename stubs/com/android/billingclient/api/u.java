// Stand-in for Google Play Billing's SkuDetails under its obfuscated name u (see d_2): the
// product details parsed from their JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class u {
    private final String originalJson;

    public u(String jsonSkuDetails) throws JSONException {
        this.originalJson = jsonSkuDetails;
        new JSONObject(jsonSkuDetails);
    }
}
