package com.prilero.youshengxiaoshuo.payment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.Optional;

/**
 * Google Pay 请求: the JSON of the is-ready-to-pay check and of a payment for one price, built
 * from PaymentConfig. Empty when the JSON cannot be built.
 */
public class PaymentRequests {

    private PaymentRequests() {}

    /**
     * Cents to the decimal string Google Pay expects, e.g. 1299 to "12.99".
     */
    public static String formatPrice(long priceCents) {
        return new BigDecimal(priceCents).movePointLeft(2).setScale(2).toPlainString();
    }

    public static Optional<JSONObject> getIsReadyToPayRequest() {
        try {
            JSONObject request = baseRequest();
            request.put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(false)));
            return Optional.of(request);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    public static Optional<JSONObject> getPaymentDataRequest(String price) {
        try {
            JSONObject request = baseRequest();
            request.put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(true)));
            JSONObject transactionInfo = new JSONObject();
            transactionInfo.put("totalPrice", price);
            transactionInfo.put("totalPriceStatus", "FINAL");
            transactionInfo.put("currencyCode", PaymentConfig.CURRENCY_CODE);
            request.put("transactionInfo", transactionInfo);
            return Optional.of(request);
        } catch (JSONException e) {
            return Optional.empty();
        }
    }

    private static JSONObject baseRequest() throws JSONException {
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    /**
     * A card method with the configured auth methods and networks; with tokenization for a
     * payment, through the configured gateway.
     */
    private static JSONObject cardPaymentMethod(boolean withTokenization) throws JSONException {
        JSONObject parameters = new JSONObject();
        parameters.put("allowedAuthMethods", new JSONArray(PaymentConfig.AUTH_METHODS));
        parameters.put("allowedCardNetworks", new JSONArray(PaymentConfig.CARD_NETWORKS));
        JSONObject method = new JSONObject().put("type", "CARD").put("parameters", parameters);
        if (withTokenization) {
            JSONObject tokenization = new JSONObject();
            tokenization.put("type", "PAYMENT_GATEWAY");
            tokenization.put("parameters", new JSONObject(PaymentConfig.GATEWAY_PARAMS));
            method.put("tokenizationSpecification", tokenization);
        }
        return method;
    }
}
