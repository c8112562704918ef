// Stand-in for Google Play Billing's QueryProductDetailsParams: the products asked for.
package com.android.billingclient.api;

import java.util.List;

public class QueryProductDetailsParams {
    final List<Product> products;

    private QueryProductDetailsParams(List<Product> products) {
        this.products = products;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private List<Product> products;

        public Builder setProductList(List<Product> productList) {
            products = productList;
            return this;
        }

        public QueryProductDetailsParams build() {
            // A null or empty list, or mixed product types, passes here; Play Billing throws for
            // both.
            return new QueryProductDetailsParams(products);
        }
    }

    public static final class Product {
        final String id;

        private Product(String id) {
            this.id = id;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String id;

            public Builder setProductId(String productId) {
                id = productId;
                return this;
            }

            /** The store answers by id, whatever the type asked. */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product(id);
            }
        }
    }
}
