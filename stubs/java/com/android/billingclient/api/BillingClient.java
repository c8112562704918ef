// Stand-in for Google Play Billing's BillingClient: an in-memory Play Store (catalog, owned
// purchases) answering on the main thread. A payment is cancelled unless a test approved it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

public class BillingClient {
    public interface ProductType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    // The Play Store's side, shared by every client: catalog, purchases owned, pending test choices.
    private static final Map<String, ProductDetails> catalog = new HashMap<>();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final List<BillingClient> clients = new ArrayList<>();
    private static boolean approved;
    private static int setupCode = OK;
    private static int orders;

    private final PurchasesUpdatedListener listener;
    private BillingClientStateListener stateListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test hook: puts a product in the catalog (SUBS: a subscription offer, no one-time offer). */
    public static void addProduct(String id, String type, String title, String description, String price,
            String currency) {
        catalog.put(id, new ProductDetails(id, type, title, description, price, currency));
    }

    /** Test hook: the user pays in the next payment dialog instead of cancelling it. */
    public static void approveNextPayment() {
        approved = true;
    }

    /** Test hook: every later setup answers this code (OK again restores). */
    public static void setSetupResponse(int code) {
        setupCode = code;
    }

    /** Test hook: Play drops every connected client, which hears onBillingServiceDisconnected. */
    public static void dropConnection() {
        for (BillingClient c : clients) {
            if (c.ready) {
                c.ready = false;
                BillingClientStateListener l = c.stateListener;
                post(l::onBillingServiceDisconnected);
            }
        }
    }

    /** Test hook: the user already owns a purchase of a catalog product in this state (e.g. PENDING). */
    public static Purchase addOwned(String productId, int state) {
        return buy(Collections.singletonList(productId), state);
    }

    /** Test hook: empties catalog and purchases, forgets clients and approval; setup answers OK. */
    public static void reset() {
        catalog.clear();
        owned.clear();
        clients.clear();
        approved = false;
        setupCode = OK;
    }

    /**
     * The context is ignored; Play Billing uses it to bind to the Play Store's billing service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;
        private PendingPurchasesParams pending;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            pending = params;
            return this;
        }

        /** As in Play Billing: a listener and pending one-time purchases are required. */
        public BillingClient build() {
            if (listener == null || pending == null || !pending.oneTimeProducts) {
                throw new IllegalArgumentException("A listener and pending one-time purchases are required");
            }
            return new BillingClient(listener);
        }
    }

    public void startConnection(BillingClientStateListener l) {
        stateListener = l;
        if (!clients.contains(this)) {
            clients.add(this);
        }
        int code = setupCode;
        post(() -> {
            ready = code == OK;
            l.onBillingSetupFinished(new BillingResult(code));
        });
    }

    public boolean isReady() {
        return ready;
    }

    /** Shows the payment dialog; its outcome reaches the purchases listener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        // The activity is ignored; Play Billing opens its payment screen over it.
        List<String> ids = new ArrayList<>();
        boolean isOwned = false;
        for (BillingFlowParams.ProductDetailsParams p : params.products) {
            String id = p.details.getProductId();
            ids.add(id);
            for (Purchase o : owned) {
                isOwned |= o.getProducts().contains(id);
            }
        }
        int code = !ready ? SERVICE_DISCONNECTED : !catalog.keySet().containsAll(ids) ? ITEM_UNAVAILABLE
                : isOwned ? ITEM_ALREADY_OWNED : approved ? OK : USER_CANCELED;
        List<Purchase> bought = null;
        if (code == OK) {
            approved = false;
            bought = Collections.singletonList(buy(ids, Purchase.PurchaseState.PURCHASED));
        }
        List<Purchase> result = bought;
        post(() -> listener.onPurchasesUpdated(new BillingResult(code), result));
        // The dialog opened unless the request itself was refused.
        return new BillingResult(code == USER_CANCELED ? OK : code);
    }

    /** Removes the owned purchase with this token. */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener l) {
        Purchase found = null;
        for (Purchase o : owned) {
            if (o.getPurchaseToken().equals(params.token)) {
                found = o;
            }
        }
        int code = !ready ? SERVICE_DISCONNECTED : found != null && owned.remove(found) ? OK : ITEM_NOT_OWNED;
        post(() -> l.onConsumeResponse(new BillingResult(code), params.token));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener l) {
        List<Purchase> list = new ArrayList<>();
        for (Purchase o : owned) {
            if (ready && o.type.equals(params.type)) {
                list.add(o);
            }
        }
        BillingResult r = new BillingResult(ready ? OK : SERVICE_DISCONNECTED);
        post(() -> l.onQueryPurchasesResponse(r, list));
    }

    /** Answers the catalog entries for the ids asked. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener l) {
        List<ProductDetails> list = new ArrayList<>();
        for (QueryProductDetailsParams.Product p : params.products) {
            if (ready && catalog.containsKey(p.id)) {
                list.add(catalog.get(p.id));
            }
        }
        BillingResult r = new BillingResult(ready ? OK : SERVICE_DISCONNECTED);
        post(() -> l.onProductDetailsResponse(r, new QueryProductDetailsResult(list)));
    }

    /** A new purchase, now owned: new order id and token; a SHA-256 digest stands for Play's signature. */
    private static Purchase buy(List<String> ids, int state) {
        String order = String.format("GPA.0000-0000-0000-%05d", ++orders);
        String token = UUID.randomUUID().toString();
        String signature;
        try {
            signature = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest((order + token).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        Purchase p = new Purchase(order, ids, token, signature, state, catalog.get(ids.get(0)).getProductType());
        owned.add(p);
        return p;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
