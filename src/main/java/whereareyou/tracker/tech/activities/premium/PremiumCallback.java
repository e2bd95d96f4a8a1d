/*
 * BillingProcessor calls onBillingInitialized after a successful setup and onSubscribed after a
 * completed purchase.
 */
package whereareyou.tracker.tech.activities.premium;

/**
 * What a premium screen hears from its BillingProcessor.
 */
public interface PremiumCallback {

    void onBillingInitialized();

    void onSubscribed();
}
