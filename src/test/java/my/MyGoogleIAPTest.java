/*
 * Runs the Play Billing bridge against a BillingClient whose static hooks seed the catalog, owned
 * purchases, setup result and payment approval. start launches AppActivity and calls
 * initMainTitleScene as the C++ side does, which reports 1000 then 1103 per the connect test.
 * querySkuDetails then caches product details and reports each one-time product. Tests check that
 * purchases are consumed and reported once only when paid and when their details are cached, and
 * how a failed setup and a dropped connection are reported. clean runs before and after each test,
 * so the client, connection flag and detail cache never leak between tests.
 */
package my;

import static com.android.billingclient.api.BillingClient.ProductType.INAPP;
import static com.android.billingclient.api.Purchase.PurchaseState.PENDING;
import static com.android.billingclient.api.Purchase.PurchaseState.PURCHASED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MyGoogleIAPTest {
    private ActivityController<AppActivity> activity;

    @Before
    @After
    public void clean() {
        // Idling first lets callbacks left from the previous test finish before the activity is
        // destroyed and the statics are reset.
        idle();
        if (activity != null) {
            activity.pause().stop().destroy();
            activity = null;
        }
        BillingClient.reset();
        MyGoogleIAP.setServiceConnected(false);
        // Map_ProductDetails is static, so without this it would keep details an earlier test
        // cached and let purchases count as cached.
        MyGoogleIAP.Map_ProductDetails.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The title scene as the C++ side starts it: AppActivity runs, then initMainTitleScene. */
    private void start() {
        activity = Robolectric.buildActivity(AppActivity.class).setup();
        MyMain.initMainTitleScene();
        idle();
    }

    /** A Play catalog with two consumables and a subscription, the first two queried by the game. */
    private void startWithProducts() {
        start();
        BillingClient.addProduct("gem10", INAPP, "Gems", "Ten gems", "$0.99", "USD");
        BillingClient.addProduct("gem50", INAPP, "Gem bag", "Fifty gems", "$3.99", "USD");
        BillingClient.addProduct("vip", BillingClient.ProductType.SUBS, "VIP", "Monthly", "$4.99", "USD");
        // Only inapp products come back as nativeAddIAPProduct lines: vip is a subscription and
        // unknown is not in the catalog, so two lines result.
        MyGoogleIAP.querySkuDetails(new String[] {"gem10", "gem50", "vip", "unknown"});
        idle();
    }

    private static List<String> lines(String prefix) {
        // Keeps the original order, so tests can compare exact sequences of one kind of line.
        return GameLog.lines().stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    /** The purchases the user owns, as Play answers them. */
    private static List<Purchase> owned() {
        List<Purchase> out = new ArrayList<>();
        // The list is filled in the callback, and idling lets a callback posted to the main looper
        // land before the list is returned.
        MyGoogleIAP.getBillingClient().queryPurchasesAsync(
            QueryPurchasesParams.newBuilder().setProductType(INAPP).build(), (r, list) -> out.addAll(list));
        idle();
        return out;
    }

    private static String reported(Purchase p) {
        // The line the bridge is expected to send for a purchase: order id, first product, token,
        // signature, then the Purchase's hashCode.
        return "nativePurchase " + p.getOrderId() + " " + p.getProducts().get(0) + " " + p.getPurchaseToken()
            + " " + p.getSignature() + " " + p.hashCode();
    }

    @Test
    public void connect() {
        start();
        assertEquals(Arrays.asList("nativeIAPConnectResponse 1000", "nativeIAPConnectResponse 1103"),
            lines("nativeIAP"));
    }

    @Test
    public void titleSceneEnteredAgainConnectsTheNewClient() {
        startWithProducts();
        // Entering the title scene again builds a new client; the purchase below succeeds only if
        // that client is connected, and the connect lines repeat as 1000, 1103.
        MyMain.initMainTitleScene();
        idle();
        MyGoogleIAP.querySkuDetails(new String[] {"gem50"});
        idle();
        BillingClient.approveNextPayment();
        MyGoogleIAP.Purchase("gem50", "");
        idle();
        assertEquals(Arrays.asList("nativeIAPConnectResponse 1000", "nativeIAPConnectResponse 1103",
            "nativeIAPConnectResponse 1000", "nativeIAPConnectResponse 1103"), lines("nativeIAP"));
        // Three lines: two from the first query, plus gem50 again from the second.
        assertEquals(3, lines("nativeAddIAPProduct").size());
        List<String> reports = lines("nativePurchase");
        assertEquals(1, reports.size());
        // Order ids are expected in the GPA. form followed by digits and dashes.
        assertTrue(reports.get(0), reports.get(0).matches("nativePurchase GPA\\.[-0-9]+ gem50 .*"));
    }

    @Test
    public void productQuery() {
        startWithProducts();
        assertEquals(Arrays.asList("nativeAddIAPProduct Gems Ten gems gem10 inapp $0.99 USD",
            "nativeAddIAPProduct Gem bag Fifty gems gem50 inapp $3.99 USD"), lines("nativeAddIAPProduct"));
    }

    @Test
    public void approvedPurchaseIsConsumedAndReportedOnce() {
        startWithProducts();
        BillingClient.approveNextPayment();
        MyGoogleIAP.Purchase("gem10", "");
        idle();
        List<String> reports = lines("nativePurchase");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0),
            reports.get(0).matches("nativePurchase GPA\\.[-0-9]+ gem10 [-0-9a-f]{36} [A-Za-z0-9+/=]+ -?\\d+"));
        // A consumed purchase no longer shows as owned.
        assertEquals(0, owned().size());
    }

    @Test
    public void alreadyOwnedIsRecovered() {
        startWithProducts();
        // A purchase already owned is reported exactly as stored and consumed when the same
        // product is bought again, with no new payment approved.
        Purchase earlier = BillingClient.addOwned("gem10", PURCHASED);
        MyGoogleIAP.Purchase("gem10", "");
        idle();
        assertEquals(Arrays.asList(reported(earlier)), lines("nativePurchase"));
        assertEquals(0, owned().size());
    }

    @Test
    public void onlyPaidPurchasesWithCachedDetailsAreConsumed() {
        startWithProducts();
        // Unpaid: the dialog is cancelled, nothing is owned or reported.
        MyGoogleIAP.Purchase("gem10", "");
        idle();
        assertEquals(0, owned().size());
        // A pending purchase and one whose details were never cached both stay owned, unreported.
        BillingClient.addProduct("gem99", INAPP, "Gem chest", "Many gems", "$9.99", "USD");
        Purchase pending = BillingClient.addOwned("gem10", PENDING);
        Purchase uncached = BillingClient.addOwned("gem99", PURCHASED);
        // Only purchases in PURCHASED state whose details are cached are expected to be reported
        // and consumed here.
        MyGoogleIAP.handlePendingPurchases();
        idle();
        assertEquals(Arrays.asList(pending, uncached), owned());
        assertEquals(0, lines("nativePurchase").size());
        // Once its details are cached, the uncached one is recovered.
        MyGoogleIAP.querySkuDetails(new String[] {"gem99"});
        MyGoogleIAP.handlePendingPurchases();
        idle();
        assertEquals(Arrays.asList(reported(uncached)), lines("nativePurchase"));
        assertEquals(Arrays.asList(pending), owned());
    }

    @Test
    public void failedSetupAndDroppedConnection() {
        // A failed setup reports 1002 and drops the follow-up (no 1103).
        BillingClient.setSetupResponse(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE);
        start();
        assertEquals(Arrays.asList("nativeIAPConnectResponse 1002"), lines("nativeIAP"));
        // Connected on a later try; a dropped connection reports 1001 and reconnects (1000).
        BillingClient.setSetupResponse(BillingClient.BillingResponseCode.OK);
        MyMain.initMainTitleScene();
        idle();
        BillingClient.dropConnection();
        idle();
        assertEquals(Arrays.asList("nativeIAPConnectResponse 1002", "nativeIAPConnectResponse 1000",
            "nativeIAPConnectResponse 1103", "nativeIAPConnectResponse 1001", "nativeIAPConnectResponse 1000"),
            lines("nativeIAP"));
        // After the drop and reconnect, the shared client must report ready again.
        assertTrue(MyGoogleIAP.getBillingClient().isReady());
    }
}
