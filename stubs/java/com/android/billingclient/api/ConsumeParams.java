// Stand-in for Google Play Billing's ConsumeParams: the token of the purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {
    final String token;

    private ConsumeParams(String token) {
        this.token = token;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String token;

        public Builder setPurchaseToken(String purchaseToken) {
            token = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            return new ConsumeParams(token);
        }
    }
}
