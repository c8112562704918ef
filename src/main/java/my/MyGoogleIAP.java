/*
 * Connects a native layer to Google Play Billing through one static BillingClient and reports
 * connection status, products and purchases back through native methods. init builds the client
 * with IAPListener as its purchase listener and opens the connection. querySkuDetails stores each
 * one-time product in Map_ProductDetails and reports it to native code. Purchase reads that map
 * and launches the billing flow, and the result arrives in IAPListener.onPurchasesUpdated, which
 * hands each purchase to handlePurchase. handlePurchase consumes INAPP purchases and notifies
 * native code once the consume succeeds. init must run first, and a product must have been cached
 * by querySkuDetails before Purchase or handlePurchase can act on it.
 */
package my;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingFlowParams.ProductDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryProductDetailsResult;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyGoogleIAP
{
    private static final String TAG = MyGoogleIAP.class.getSimpleName();
    
    /**
     * The one client shared by all methods; it is null until init assigns it, and every caller
     * reads it through getBillingClient without a null check.
     */
    private static BillingClient mBillingClient_;
    
    /**
     * Status codes sent to native code through notifyConnectResponse: 1000 means setup succeeded,
     * 1001 (1000 + 1) means the service disconnected, and 1002 (1000 + 2) means setup failed.
     */
    private static final int RESULT_STATUS_CONNECTED = 1000;
    private static final int RESULT_STATUS_DISCONNECTED = RESULT_STATUS_CONNECTED + 1;
    private static final int RESULT_STATUS_CONNECTED_ERROR = RESULT_STATUS_CONNECTED + 2;
    
    // --- 全局数据管理 ---
    static Map<String, ProductDetails> Map_ProductDetails = new HashMap<>();
    
    /**
     * Set true only when setup returns OK, and set false by init, by a failed setup and by a
     * disconnect; executeServiceRequest and handlePendingPurchases decide whether to connect or
     * proceed based on this flag, not on isReady.
     */
    private static boolean mIsServiceConnected = false;
    
    /**
     * An instance is registered in init as the client's listener, so every purchase update from
     * Play Billing arrives at onPurchasesUpdated.
     */
    public static class IAPListener implements PurchasesUpdatedListener
    {
        private static final String TAG = IAPListener.class.getSimpleName();
        
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
        {
            Log.i(TAG, "onPurchasesUpdated - Response Code: " + billingResult.getResponseCode());
            // An already-owned product is treated as recovery rather than failure:
            // handlePendingPurchases re-queries owned INAPP purchases and runs each one through
            // handlePurchase, and the purchases list passed here is ignored.
            if (billingResult.getResponseCode() == BillingResponseCode.ITEM_ALREADY_OWNED)
            {// 购买恢复
                Log.w(TAG, "onPurchasesUpdated - ITEM_ALREADY_OWNED error. Initiating purchase recovery.");
                handlePendingPurchases();
                return;
            }
            
            // Any other non-OK code, and also an OK code with a null list, ends processing; only a
            // user cancel is logged at info level.
            if (billingResult.getResponseCode() != BillingResponseCode.OK || purchases == null)
            {
                if (billingResult.getResponseCode() == BillingResponseCode.USER_CANCELED)
                    Log.i(TAG, "onPurchasesUpdated - BillingResponse.USER_CANCELED");
                else
                    Log.e(TAG,
                        "onPurchasesUpdated - BillingResponse.ERROR, Code: " + billingResult.getResponseCode());// 其他错误
                return;
            }
            
            // Each purchase is handled independently, and consuming is asynchronous, so native
            // notifications can arrive in any order relative to this loop.
            for (Purchase purchase : purchases)
            {// 处理新的购买请求
                Log.d(TAG, "Handling new purchase: " + purchase.getOrderId());
                handlePurchase(purchase);
            }
        }
        
        /**
         * Also called from handlePendingPurchases. A purchase is acted on only if it is PURCHASED,
         * lists at least one product, and its first product id is in Map_ProductDetails. Otherwise
         * it is logged and left untouched, with no consume and no native call.
         */
        public static void handlePurchase(Purchase purchase)
        {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
            {
                Log.w(TAG, "Purchase not in PURCHASED state. OrderId: " + purchase.getOrderId() + ", State: "
                    + purchase.getPurchaseState());
                return;
            }
            
            if (purchase.getProducts().isEmpty())
            {
                Log.e(TAG, "handlePurchase: Product list is empty for purchase.");
                return;
            }
            // The product type is taken from the first product id only, so a purchase whose
            // product was never loaded by querySkuDetails is dropped here.
            ProductDetails productDetails = Map_ProductDetails.get(purchase.getProducts().get(0));
            if (productDetails == null)
            {
                Log.e(TAG, "handlePurchase: ProductDetails not found for purchase.");
                return;
            }
            
            String productType = productDetails.getProductType();
            
            // INAPP purchases are consumed even when already acknowledged; the acknowledged flag
            // only adds a warning.
            if (productType.equals(BillingClient.ProductType.INAPP))
            {// 消耗品：Consume流程
                if (purchase.isAcknowledged())
                    Log.w(TAG,
                        "Consumable purchase already acknowledged, proceeding to consume. OrderId: "
                            + purchase.getOrderId());
                
                ConsumeResponseListener listener = new ConsumeResponseListener()
                {
                    @Override
                    public void onConsumeResponse(BillingResult billingResult, String purchaseToken)
                    {
                        if (billingResult.getResponseCode() == BillingResponseCode.OK)
                        {
                            // Native code is told only after the consume succeeds. It receives one
                            // notifyPurchase per product id, each with the same order id, token,
                            // signature and purchase.hashCode().
                            MyMain.runOnUIThreadSafe(TAG + ".onConsumeResponse", activity -> {
                                // 成功后 释放该物品购买状态,可以再次购买了！
                                // 这里通知C++层进行业务逻辑补偿
                                Log.d(TAG, "Purchase consumed successfully. OrderId: " + purchase.getOrderId()
                                    + ", PurchaseToken: " + purchaseToken);
                                for (String productId : purchase.getProducts())
                                    notifyPurchase(purchase.getOrderId(), productId, purchase.getPurchaseToken(),
                                        purchase.getSignature(), purchase.hashCode());
                            });
                        }
                        else
                        {
                            // On failure nothing reaches native code, and the purchase stays
                            // owned, so a later ITEM_ALREADY_OWNED response or
                            // handlePendingPurchases call can run it through handlePurchase again.
                            Log.e(TAG, "Failed to consume purchase. PurchaseToken: " + purchaseToken
                                + ", Response code: " + billingResult.getResponseCode());
                        }
                    }
                };
                
                ConsumeParams consumeParams =
                    ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
                
                // The callback may run after this method returns; purchase is captured by the
                // listener so its fields are read then.
                getBillingClient().consumeAsync(consumeParams, listener);
            }
            else
            {// 非消耗型 (Non-consumable) 或 订阅 (Subscription)：Acknowledge流程
                // For non-INAPP types nothing is consumed and nothing is sent to native code; this
                // branch only logs.
                if (purchase.isAcknowledged())
                    Log.i(TAG, "Non-consumable/Subscription is already acknowledged. OrderId: "
                        + purchase.getOrderId());
                else
                {
                    // 尚未实现 acknowledge，仅记录日志
                    Log.w(TAG, "Non-consumable/Subscription needs Acknowledge logic here. OrderId: "
                        + purchase.getOrderId());
                }
            }
        }
    }
    
    /**
     * Returns whatever init stored; calls made before init dereference null.
     */
    static BillingClient getBillingClient()
    {
        return mBillingClient_;
    }
    
    static String getTag()
    {
        return TAG;
    }
    
    static void setServiceConnected(boolean connected)
    {
        mIsServiceConnected = connected;
    }
    
    // ------------------------------------------------------------------------
    static void notifyConnectResponse(int resultStatus)
    {
        nativeIAPConnectResponse(resultStatus);
    }
    
    /**
     * Implemented in native code, so the library providing it must be loaded before any status is
     * reported, or the JVM throws UnsatisfiedLinkError.
     */
    private static native void nativeIAPConnectResponse(int resultStatus);
    
    // ------------------------------------------------------------------------
    static void addIapProduct(String title, String description, String productId, String productType, String localPrice,
        String currencyCode)
    {
        nativeAddIAPProduct(title, description, productId, productType, localPrice, currencyCode);
    }
    
    private static native void nativeAddIAPProduct(String title, String description, String productId,
        String productType, String localPrice, String currencyCode);
    
    // ------------------------------------------------------------------------
    static void notifyPurchase(String orderId, String productId, String purchaseToken, String signature, int hashCode)
    {
        nativePurchase(orderId, productId, purchaseToken, signature, hashCode);
    }
    
    private static native void nativePurchase(String orderId, String productId, String purchaseToken, String signature,
        int hashCode);
    
    // ------------------------------------------------------------------------
    private static void startServiceConnection(final Runnable executeOnSuccess)
    {
        // Each call opens a new connection attempt with its own listener; executeOnSuccess runs
        // only on an OK setup, and after the flag is set and status 1000 is sent.
        getBillingClient().startConnection(new BillingClientStateListener()
        {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult)
            {
                Log.d(TAG, "Setup finished. Response code: " + billingResult.getResponseCode());
                if (billingResult.getResponseCode() == BillingResponseCode.OK)
                {
                    setServiceConnected(true);
                    notifyConnectResponse(RESULT_STATUS_CONNECTED);
                    // 执行后续业务
                    if (executeOnSuccess != null)
                        executeOnSuccess.run();
                }
                else
                {
                    // The pending executeOnSuccess is dropped on failure; the caller learns of it
                    // only through status 1002.
                    setServiceConnected(false);
                    Log.e(TAG, "Billing setup failed. Response code: " + billingResult.getResponseCode());
                    notifyConnectResponse(RESULT_STATUS_CONNECTED_ERROR);
                }
            }
            
            @Override
            public void onBillingServiceDisconnected()
            {
                // After a disconnect, status 1001 is reported and a reconnect is handed to
                // MyMain.runOnUIThreadSafe with a null callback, so work that was waiting is not
                // retried.
                setServiceConnected(false);
                Log.w(TAG, "Billing service disconnected.");
                notifyConnectResponse(RESULT_STATUS_DISCONNECTED);
                // 断开后在UI线程立即重新连接
                MyMain.runOnUIThreadSafe(TAG + ".reconnect", activity -> connectService(null));
            }
        });
    }
    
    public static void init(Activity activity)
    {
        Log.w(TAG, "MyGoogleIAP: init CraftManager");
        try
        {
            // 启用 OneTimeProducts 的 Pending 交易，并设置购买结果监听
            PendingPurchasesParams pendingPurchasesParams =
                PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();
            // Pending transactions are enabled for one-time products, and IAPListener receives
            // every purchase update from this client.
            mBillingClient_ = BillingClient.newBuilder(activity).setListener(new IAPListener())
                .enablePendingPurchases(pendingPurchasesParams)
                .build();
            // Clearing the flag makes the executeServiceRequest call below always start a
            // connection for the new client.
            setServiceConnected(false);
            
            // On a successful setup, native code first receives 1000 from onBillingSetupFinished
            // and then 1103 from this callback.
            executeServiceRequest(() -> {// 连接成功后通知C++层
                notifyConnectResponse(1103);
            });
        } catch (Exception e)
        {
            Log.e(TAG, "Exception during Google IAP init: " + e.getMessage(), e);
            // Rethrown so the caller sees the failure; mBillingClient_ may already be assigned
            // when a later step throws.
            throw e;
        }
    }
    
    public static void onCreate(Activity activity)
    {
        Log.w(TAG, "MyGoogleIAP: onCreate");
    }
    
    /**
     * Scheduled through MyMain.runOnUIThreadSafe, which provides the Activity for the flow. The
     * work waits for a connection through executeServiceRequest and builds parameters for exactly
     * one product. The purchase result comes later through IAPListener.onPurchasesUpdated, not
     * from this method.
     */
    public static void Purchase(final String productId, final String offerId)
    {
        MyMain.runOnUIThreadSafe(TAG + ".Purchase", (Activity activity) -> {
            executeServiceRequest(() -> {
                // 3.查询指定id ProductDetails相关信息
                ProductDetails productDetails = Map_ProductDetails.get(productId);
                // The id must already be cached by querySkuDetails; otherwise the purchase request
                // ends here with only a log line.
                if (productDetails == null)
                {
                    Log.e(TAG, "ProductDetails not found for ProductId: " + productId);
                    return;
                }
                
                ArrayList<ProductDetailsParams> paramsList = new ArrayList<>();
                {
                    paramsList.add(ProductDetailsParams.newBuilder().setProductDetails(productDetails).build());
                }
                // 4.启动发起购买流程
                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(paramsList).build();
                
                // mIsServiceConnected can still be true when the client is no longer usable, so
                // isReady is checked right before launching.
                if (!getBillingClient().isReady())
                {
                    Log.e(TAG, "BillingClient is not ready right before launching flow. Aborting purchase attempt.");
                    return;
                }
                try
                {
                    BillingResult billingResult = getBillingClient().launchBillingFlow(activity, billingFlowParams);// 4.1 启动购物
                    // OK here only means the flow was launched; the purchase outcome is delivered
                    // to onPurchasesUpdated.
                    if (billingResult.getResponseCode() != BillingResponseCode.OK)
                        Log.e(TAG, "Failed to launch billing flow. Response code: " + billingResult.getResponseCode());
                } catch (Exception e)
                {
                    // 捕获并记录 Google Play Billing Library 内部可能抛出的 Runtime Exception
                    Log.e(TAG, "Google Billing Library internal error during launchBillingFlow: " + e.getMessage(), e);
                    return;
                }
            });
        });
    }
    
    public static void handlePendingPurchases()
    {
        // Does not open a connection itself; if the flag is false, recovery is skipped until it is
        // called again.
        if (!mIsServiceConnected)
        {
            Log.e(TAG, "handlePendingPurchases: Billing service not connected.");
            return;
        }
        
        // Only INAPP purchases are queried, the same type querySkuDetails requests and
        // handlePurchase consumes.
        QueryPurchasesParams queryPurchasesParams =
            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();
        
        getBillingClient().queryPurchasesAsync(queryPurchasesParams,
            (billingResult, purchaseList) -> {
                if (billingResult.getResponseCode() == BillingResponseCode.OK)
                {
                    // Every returned purchase is passed to handlePurchase, which consumes it and
                    // notifies native code only if it is PURCHASED and its product is cached.
                    if (!purchaseList.isEmpty())
                    {
                        Log.d(TAG, "handlePendingPurchases: Found " + purchaseList.size() + " purchases to process.");
                        for (Purchase purchase : purchaseList)
                            IAPListener.handlePurchase(purchase);
                    }
                    else
                        Log.d(TAG, "handlePendingPurchases: No pending purchases found.");
                }
                else
                    Log.e(TAG, "queryPurchasesAsync failed with response code: " + billingResult.getResponseCode());
            });
    }
    
    /**
     * If the flag is set, the runnable executes at once on the calling thread. Otherwise it runs
     * later from onBillingSetupFinished, only if setup succeeds.
     */
    private static void executeServiceRequest(Runnable executeOnSuccess)
    {
        if (mIsServiceConnected)
        {
            executeOnSuccess.run();
            return;
        }
        
        Log.d(TAG, "Billing service not connected. Starting connection...");
        startServiceConnection(executeOnSuccess);
    }
    
    /**
     * Starts a new connection whatever the current flag says; used by the reconnect after a
     * disconnect.
     */
    static void connectService(Runnable executeOnSuccess)
    {
        startServiceConnection(executeOnSuccess);
    }
    
    // 查询指定ID的商品信息
    public static void querySkuDetails(String[] ids)
    {
        // ids must be non-null; an empty array returns before any request is made.
        if (ids.length == 0)
        {
            Log.w(TAG, "querySkuDetails: Product ID list is empty.");
            return;
        }
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (String productId : ids)
        {
            // Every id is requested as INAPP, so subscription ids will not come back with one-time
            // offer details.
            QueryProductDetailsParams.Product product =
                QueryProductDetailsParams.Product.newBuilder().setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP).build();
            productList.add(product);
        }
        QueryProductDetailsParams queryProductDetailsParams =
            QueryProductDetailsParams.newBuilder().setProductList(productList).build();
        
        // Requires init to have run; this method does not check or establish a connection, and the
        // response arrives asynchronously.
        getBillingClient().queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener()
        {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult,
                QueryProductDetailsResult queryProductDetailsResult)
            {
                if (billingResult.getResponseCode() != BillingResponseCode.OK)
                {
                    Log.e(TAG, "onProductDetailsResponse: Error. Response code: " + billingResult.getResponseCode());
                    return;
                }
                List<ProductDetails> productDetailsList = queryProductDetailsResult.getProductDetailsList();
                // Ids the store does not return are simply missing from this list and are not
                // reported to native code.
                if (productDetailsList.isEmpty())
                {
                    Log.w(TAG, "onProductDetailsResponse: Product details list is empty.");
                    return;
                }
                
                for (ProductDetails productDetails : productDetailsList)
                {
                    String price = "";
                    String currencyCode = "";
                    boolean proceedToCallNative = false;
                    
                    // 检查是否为一次性商品
                    ProductDetails.OneTimePurchaseOfferDetails offerDetails =
                        productDetails.getOneTimePurchaseOfferDetails();
                    // Only products with a one-time purchase offer are cached and reported;
                    // products with a subscription offer or with no offer are logged and skipped
                    // by the continue below.
                    if (offerDetails != null)
                    {
                        price = offerDetails.getFormattedPrice();
                        currencyCode = offerDetails.getPriceCurrencyCode();
                        Log.d(TAG, "Fetched ProductDetails - ProductId: " + productDetails.getProductId() + ", Price: "
                            + price);
                        proceedToCallNative = true;
                    }
                    else
                    {
                        // 检查是否为订阅商品
                        if (productDetails.getSubscriptionOfferDetails() != null)
                            // 订阅商品跳过Native调用
                            Log.w(TAG, "Product is a Subscription: " + productDetails.getProductId());
                        else
                            Log.e(TAG, "No offer details found for ProductId: " + productDetails.getProductId());
                    }
                    if (!proceedToCallNative)
                        continue;
                    
                    // A repeated query overwrites the entry for the same id, so Purchase and
                    // handlePurchase always see the latest details.
                    Map_ProductDetails.put(productDetails.getProductId(), productDetails);
                    // The price passed here is the store's formatted local price string and
                    // currencyCode is its ISO 4217 code, both read from the one-time offer above.
                    addIapProduct(productDetails.getTitle(), // 商品名称
                        productDetails.getDescription(), // 商品描述
                        productDetails.getProductId(), // 商品id
                        productDetails.getProductType(), // 商品类型（android官方分类：inapp, subs）
                        price, // 格式化本地货币的 价格字符串。
                        currencyCode); // 货币的 3 位 ISO 4217 代码
                }
            }
        });
    }
}
