// Stand-in for Google Play Billing's Purchase, read from the purchase's JSON as the real one is.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class Purchase {

    public @interface PurchaseState {
        int PURCHASED = 1;
    }

    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) {
        try {
            json = new JSONObject(jsonPurchaseInfo);
        } catch (JSONException e) {
            // Malformed JSON throws IllegalArgumentException here, while Play Billing's
            // constructor throws the checked JSONException.
            throw new IllegalArgumentException(e);
        }
    }

    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public static class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
