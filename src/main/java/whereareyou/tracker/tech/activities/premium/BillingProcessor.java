/*
 * The constructor builds the client on the application context, registers this object as both
 * purchase listener and connection listener, and starts connecting at once, so all results arrive
 * later through callbacks. A successful setup loads the owned subscriptions into purchases and
 * then calls onBillingInitialized. onPurchasesUpdated appends new purchases and calls onSubscribed
 * only when one of them is completed. hasAnyPurchase reads the stored list, so it returns false
 * until setup has finished. release ends the connection, so no billing call works after it.
 */
package whereareyou.tracker.tech.activities.premium;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.ArrayList;
import java.util.List;

import tracker.tech.library.firebase.AnalyticsTracker;

import whereareyou.tracker.tech.utils.AnalyticsNames;

/**
 * Talks to Google Play Billing for one premium screen: connects, remembers what the last query of
 * owned subscriptions found, starts the purchase flow for the screen's product and tells the
 * callback (may be null) when billing is ready and when a purchase arrives.
 */
public class BillingProcessor implements PurchasesUpdatedListener, BillingClientStateListener {

    /** Products: the yearly subscription, offered in full and at the discount price. */
    public static final String yearSku = "premium_year";
    /**
     * Has the same product id as yearSku, so either constant names the full-price subscription
     * when passed as product.
     */
    public static final String MODE_MAIN = yearSku;
    public static final String MODE_DISCOUNT = "premium_year_discount";

    private final Context context;
    private final String screenName;
    private final PremiumCallback callback;
    private final String product;
    private final BillingClient billingClient;
    /**
     * Starts empty. refreshPurchases replaces it and onPurchasesUpdated appends to it.
     */
    private List<Purchase> purchases = new ArrayList<>();

    public BillingProcessor(Context context, String screenName, PremiumCallback callback, String product) {
        // The client keeps the application context, which outlives the screen, so it never holds
        // the Activity.
        this.context = context.getApplicationContext();
        this.screenName = screenName;
        this.callback = callback;
        this.product = product;
        // With pending purchases enabled, a purchase that is still awaiting payment is reported
        // with state PENDING, which anyPurchased does not count.
        billingClient = BillingClient.newBuilder(this.context).setListener(this).enablePendingPurchases().build();
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // On any other setup result, purchases stays empty and this method never calls
        // onBillingInitialized.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Purchases are refreshed before the callback runs, so hasAnyPurchase is already
            // current inside onBillingInitialized.
            refreshPurchases();
            if (callback != null) {
                callback.onBillingInitialized();
            }
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }

    /**
     * Answers what the last query (or purchase) found; only completed purchases count.
     */
    public boolean hasAnyPurchase() {
        return anyPurchased(purchases);
    }

    private static boolean anyPurchased(List<Purchase> list) {
        for (Purchase purchase : list) {
            // One PENDING and one PURCHASED entry give true; PENDING entries alone give false.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                return true;
            }
        }
        return false;
    }

    public void refreshPurchases() {
        Purchase.PurchasesResult result = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
        // If the query fails, the previous list is kept, not cleared.
        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Copying into a new ArrayList gives onPurchasesUpdated a list this class owns to
            // append to.
            purchases = new ArrayList<>(result.getPurchasesList());
        }
    }

    public void logPremiumShown() {
        // The event name is the premiumScreen prefix followed by screenName, so each screen logs
        // under its own name.
        AnalyticsTracker.getInstance(context).logEvent(AnalyticsNames.premiumScreen + screenName);
    }

    public void subscribe(Activity activity) {
        // The start event is logged before the flow opens, so it is recorded whatever the purchase
        // outcome turns out to be.
        AnalyticsTracker.getInstance(context).logStartEvent();
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSku(product)
                .setType(BillingClient.SkuType.SUBS)
                .build();
        // The returned result is not read. The purchase outcome comes later through
        // onPurchasesUpdated.
        billingClient.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> updated) {
        // A cancelled or failed flow, or an OK result with no list, leaves the state unchanged.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || updated == null) {
            return;
        }
        // Every returned purchase is kept, pending ones too; hasAnyPurchase still counts only
        // completed ones.
        purchases.addAll(updated);
        // Only the new batch is checked, so a subscription owned earlier does not trigger
        // onSubscribed again.
        if (anyPurchased(updated)) {
            AnalyticsTracker.getInstance(context).logScreenEvent(AnalyticsNames.premiumSubscribed + screenName);
            if (callback != null) {
                callback.onSubscribed();
            }
        }
    }

    /**
     * Play Billing reports purchases to its listener, never through activity results, so none is
     * handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void release() {
        billingClient.endConnection();
    }
}
