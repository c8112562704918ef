// Stand-in for Google Play Billing's Purchase: one purchase the in-memory Play Store holds.
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    public interface PurchaseState {
        int PURCHASED = 1;
        int PENDING = 2;
    }

    private final String orderId, token, signature;
    private final List<String> products;
    private final int state;
    final String type;

    Purchase(String orderId, List<String> products, String token, String signature, int state, String type) {
        this.orderId = orderId;
        this.products = products;
        this.token = token;
        this.signature = signature;
        this.state = state;
        this.type = type;
    }

    public int getPurchaseState() {
        return state;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurchaseToken() {
        return token;
    }

    public String getSignature() {
        // This cannot be checked against an app's public key, unlike Play's RSA signature over the
        // purchase JSON.
        return signature;
    }

    /** Nothing acknowledges here (the program never calls acknowledgePurchase). */
    public boolean isAcknowledged() {
        return false;
    }
}
