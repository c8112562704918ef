/*
 * Exercises the rewarded-ad and consent bridge as the C++ side calls it. RewardedAd.stock offers
 * an ad with a reward type and amount for a unit, and ConsentForms.setUserChoice and its error
 * setters decide how the forms end. The WebView package set through ShadowWebView decides whether
 * a WebView provider exists. Tests compare the ordered nativeAdMobState and reward lines the C++
 * side receives. tearDown drains the looper, destroys the activity, and resets every hook and
 * Facebook's advertiser-id flag, then asserts the bridge holds no rewarded ad.
 */
package my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.rewarded.RewardedAd;

import consent.ConsentForms;
import consent.FormError;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.cpp.AppActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MyGoogleAdMobTest {
    /**
     * Ads are stocked under this unit id, and loads in these tests succeed only after it is
     * stocked.
     */
    private static final String UNIT = "ca-app-pub-0000000000000000/0000000000";
    /**
     * A field initializer, so JUnit builds and resumes a fresh AppActivity for every test
     * instance.
     */
    private final ActivityController<AppActivity> controller =
            Robolectric.buildActivity(AppActivity.class).setup();

    @After
    public void tearDown() {
        idle();
        controller.pause().stop().destroy();
        ShadowWebView.setCurrentWebViewPackage(null);
        RewardedAd.reset();
        ConsentForms.reset();
        FacebookSdk.setAdvertiserIDCollectionEnabled(true);
        // Every test must end with the bridge holding no rewarded ad.
        assertNull(MyGoogleAdMob.getRewardedAd());
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private static void webView() {
        PackageInfo info = new PackageInfo();
        // With this package set a WebView provider counts as present; without it init reports 5207
        // and loads nothing, per adErrorBranches.
        info.packageName = "com.google.android.webview";
        ShadowWebView.setCurrentWebViewPackage(info);
    }

    private static List<String> states(int... codes) {
        List<String> lines = new ArrayList<>();
        // Turns codes into the exact lines expected, e.g. states(101, 301) gives "nativeAdMobState
        // 101" and "nativeAdMobState 301".
        for (int code : codes) lines.add("nativeAdMobState " + code);
        return lines;
    }

    @Test
    public void initReportsReadyThenLoadsStockedUnitElseNoFill() {
        webView();
        MyGoogleAdMob.init(controller.get());
        GameLog.await("nativeAdMobState 5201");
        RewardedAd.stock(UNIT, "coin", 10);
        MyGoogleAdMob.init(controller.get());
        GameLog.await("nativeAdMobState 301");
        // The first init, with nothing stocked, gives 101 then 5201; after stocking, a second init
        // gives 101 then 301.
        assertEquals(states(101, 5201, 101, 301), GameLog.lines());
    }

    @Test
    public void showRewardsTheKeyThenClearsAndReloadsOnClose() {
        RewardedAd.stock(UNIT, "coin", 10);
        MyGoogleAdMob.onLoadRewardedAd();
        idle();
        MyGoogleAdMob.onShowRewardedAd(7);
        idle();
        // Showing with key 7 gives a reward line with type, amount and that key, then the
        // full-screen ad is cleared and a fresh load reports 301 again.
        assertEquals(List.of("nativeAdMobState 301", "nativeRewardedAd coin 10 7",
                "nativeClearAdFullScreen", "nativeAdMobState 301"), GameLog.lines());
        List<String> audio = new ArrayList<>();
        // The expected sequence is true, false, true, all read from the Cocos2dxActivity log tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxActivity")) audio.add(item.msg);
        assertEquals(List.of("setEnableAudioFocusGain true", "setEnableAudioFocusGain false",
                "setEnableAudioFocusGain true"), audio);
    }

    @Test
    public void consentFormChoiceReachesFacebook() {
        webView();
        // Declining in the form must report 121 and turn off Facebook's advertiser-id collection.
        ConsentForms.setUserChoice(false);
        MyGoogleAdMob.onUserMessagingPlatform();
        GameLog.await("nativeAdMobState 121");
        assertFalse(FacebookSdk.getAdvertiserIDCollectionEnabled());
    }

    @Test
    public void privacyOptionsFormChoiceReachesFacebook() {
        webView();
        ConsentForms.setUserChoice(false);
        MyGoogleAdMob.onGDPRConsentRevocation();
        GameLog.await("nativeAdMobState 121");
        assertFalse(FacebookSdk.getAdvertiserIDCollectionEnabled());
    }

    @Test
    public void adErrorBranches() {
        MyGoogleAdMob.init(controller.get()); // no WebView: 5207, nothing loads
        idle();
        RewardedAd.stock(UNIT, "coin", 10);
        MyGoogleAdMob.onShowRewardedAd(7); // no ad: 5203, and a load starts
        idle();
        MyGoogleAdMob.onLoadRewardedAd(); // an ad is loaded: 321
        assertEquals(states(5207, 5203, 301, 321), GameLog.lines());
    }

    @Test
    public void consentErrorBranches() {
        // Without a WebView both consent calls report 5033. With one, a form error gives 5031 for
        // the consent form and 5030 for the privacy options form, and an update error gives 5030.
        MyGoogleAdMob.onUserMessagingPlatform();
        MyGoogleAdMob.onGDPRConsentRevocation();
        webView();
        ConsentForms.setFormError(new FormError(1, "form failed"));
        MyGoogleAdMob.onUserMessagingPlatform();
        idle();
        MyGoogleAdMob.onGDPRConsentRevocation();
        idle();
        ConsentForms.setUpdateError(new FormError(2, "update failed"));
        MyGoogleAdMob.onUserMessagingPlatform();
        idle();
        assertEquals(states(5033, 5033, 5031, 5030, 5030), GameLog.lines());
        // No failure path may change Facebook's advertiser-id flag from the true that tearDown
        // restores.
        assertTrue(FacebookSdk.getAdvertiserIDCollectionEnabled());
    }
}
