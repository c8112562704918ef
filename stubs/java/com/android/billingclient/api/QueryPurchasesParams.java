// Stand-in for Google Play Billing's QueryPurchasesParams: the product type asked for.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    final String type;

    private QueryPurchasesParams(String type) {
        this.type = type;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String type;

        public Builder setProductType(String productType) {
            type = productType;
            return this;
        }

        public QueryPurchasesParams build() {
            // Play Billing throws when no product type is set; null passes here.
            return new QueryPurchasesParams(type);
        }
    }
}
