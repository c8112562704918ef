// Stand-in for Google Play Billing's BillingFlowParams: the products of one payment dialog.
package com.android.billingclient.api;

import java.util.List;

public class BillingFlowParams {
    final List<ProductDetailsParams> products;

    private BillingFlowParams(List<ProductDetailsParams> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<ProductDetailsParams> products;

        public Builder setProductDetailsParamsList(List<ProductDetailsParams> list) {
            products = list;
            return this;
        }

        public BillingFlowParams build() {
            // A null or empty list passes here; Play Billing throws when no product details are
            // given.
            return new BillingFlowParams(products);
        }
    }

    public static final class ProductDetailsParams {
        final ProductDetails details;

        private ProductDetailsParams(ProductDetails details) {
            this.details = details;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails details;

            public Builder setProductDetails(ProductDetails productDetails) {
                details = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                // No offer token is asked for; Play Billing throws without one for a subscription.
                return new ProductDetailsParams(details);
            }
        }
    }
}
