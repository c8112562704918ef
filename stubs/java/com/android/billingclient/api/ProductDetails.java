// Stand-in for Google Play Billing's ProductDetails: one catalog product and its offers.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class ProductDetails {
    private final String id, type, title, description;
    private final OneTimePurchaseOfferDetails oneTime;
    private final List<SubscriptionOfferDetails> subscriptionOffers;

    /** A subscription gets one subscription offer and no one-time offer; other products the reverse. */
    ProductDetails(String id, String type, String title, String description, String price, String currency) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        boolean subs = BillingClient.ProductType.SUBS.equals(type);
        oneTime = subs ? null : new OneTimePurchaseOfferDetails(price, currency);
        // Each subscription gets one empty offer, with none of Play Billing's offer token, base
        // plan or pricing phases.
        subscriptionOffers = subs ? Collections.singletonList(new SubscriptionOfferDetails()) : null;
    }

    public String getProductId() {
        return id;
    }

    public String getProductType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return subscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String price, currency;

        OneTimePurchaseOfferDetails(String price, String currency) {
            this.price = price;
            this.currency = currency;
        }

        public String getFormattedPrice() {
            return price;
        }

        public String getPriceCurrencyCode() {
            return currency;
        }
    }

    /** A subscription's offer; the caller only checks that there is one. */
    public static final class SubscriptionOfferDetails {
    }
}
