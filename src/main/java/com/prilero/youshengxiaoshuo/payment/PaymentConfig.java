package com.prilero.youshengxiaoshuo.payment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Configuration for the payment.
 * - Gateway: specifies the gateway to be used and the gateway specific parameters.
 * - Card Authentication Method: Methods supported by your app.
 * - Card Network: Networks supported by your app.
 */
public class PaymentConfig {

    public static final int DEFAULT_COUNT = 3;
    public static final String PUBLIC_KEY_PLACEHOLDER = "REPLACE_ME";

    public static final String GATEWAY_NAME = "example";
    public static final String CURRENCY_CODE = "USD";
    /**
     * Arrays.asList gives fixed-size lists: set works, but add and remove throw.
     */
    public static final List<String> ALLOWED_COUNTRIES = Arrays.asList("US", "GB");
    public static final List<String> AUTH_METHODS = Arrays.asList("PAN_ONLY", "CRYPTOGRAM_3DS");
    public static final List<String> CARD_NETWORKS = Arrays.asList(
            "AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA");
    /**
     * The references are final but the map contents are not, so any caller can change these
     * entries at runtime. Double-brace init creates an anonymous HashMap subclass.
     */
    public static final HashMap<String, String> GATEWAY_PARAMS = new HashMap<String, String>() {
        {
            put("gateway", GATEWAY_NAME);
            put("gatewayMerchantId", "exampleGatewayMerchantId");
        }
    };
    public static final HashMap<String, String> PAYMENT_CLIENT_PARAMS = new HashMap<String, String>() {
        {
            put("protocolVersion", "ECv2");
            put("publicKey", PUBLIC_KEY_PLACEHOLDER);
        }
    };

    private PaymentConfig() {}
}
