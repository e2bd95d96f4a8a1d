// Stand-in for Google Play Billing's BillingFlowParams; the stand-in's flow ends unpaid whatever is asked for.
package com.android.billingclient.api;

public final class BillingFlowParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        /**
         * The SKU is dropped, while Play Billing keeps it.
         */
        public Builder setSku(String sku) {
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams();
        }
    }
}
