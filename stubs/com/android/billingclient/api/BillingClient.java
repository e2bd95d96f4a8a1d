// Stand-in for Google Play Billing's BillingClient (not to be had here): connects, reports owned purchases (none unless a test adds one) and answers every purchase flow unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public @interface SkuType {
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** Clients connected now; a purchase added by a test is reported to those of its application. */
    private static final List<BillingClient> connected = new ArrayList<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Always reports OK, posted to the main looper, and never calls onBillingServiceDisconnected,
     * while Play Billing can report an unavailable service or a dropped connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            connected.add(this);
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public void endConnection() {
        ready = false;
        connected.remove(this);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
        }
        List<Purchase> owned = new ArrayList<>();
        for (String json : store(context).getStringSet(skuType, new HashSet<>())) {
            // Each purchase gets an empty signature, where Play Billing gives the one that Google
            // Play signed.
            owned.add(new Purchase(json, ""));
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), owned);
    }

    /** No payment can be made here: the flow always ends as if the user left it unpaid. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        return new BillingResult(BillingResponseCode.OK);
    }

    /**
     * Not in Play Billing: only a test calls this, to give the user an owned subscription, which
     * is then reported to the connected clients of that application as a purchase made elsewhere.
     */
    public static void addOwnedPurchase(Context context, String sku) {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseState\":" + Purchase.PurchaseState.PURCHASED + "}";
        SharedPreferences prefs = store(context);
        Set<String> owned = new HashSet<>(prefs.getStringSet(SkuType.SUBS, new HashSet<>()));
        owned.add(json);
        prefs.edit().putStringSet(SkuType.SUBS, owned).commit();
        List<Purchase> purchases = new ArrayList<>();
        purchases.add(new Purchase(json, ""));
        for (BillingClient client : new ArrayList<>(connected)) {
            if (client.context == context.getApplicationContext()) {
                client.listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK), purchases);
            }
        }
    }

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("billing-stand-in", Context.MODE_PRIVATE);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        /**
         * There is no check here, while Play Billing's build throws IllegalArgumentException when
         * no listener was set or pending purchases were not enabled.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
