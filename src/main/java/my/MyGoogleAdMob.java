/*
 * Manages one rewarded ad and the consent forms for native code, which learns of each step through
 * integer states sent to nativeAdMobState. init checks for a WebView provider, then initializes
 * the Mobile Ads SDK on a background thread and, once that completes, loads an ad on the UI
 * thread. The single cached mRewardedAd is shared by loading, showing, dismissal and onDestroy: a
 * non-null value means an ad is ready, and it is cleared after dismissal or a failed show so the
 * next load can proceed. Consent forms run on request, and their result decides whether Facebook
 * advertiser ID collection is enabled.
 */
package my;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.util.Log;

import androidx.webkit.WebViewCompat;

import com.facebook.FacebookSdk;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Map;

import org.cocos2dx.cpp.AppActivity;

import consent.ConsentForms;
import consent.ConsentInformation;
import consent.ConsentRequestParameters;

public class MyGoogleAdMob {

    /**
     * Ad unit passed to each load started in this class; set only in the static initializer.
     */
    private static String Coin_UnitID;
    /**
     * Non-null means a loaded ad is waiting to be shown. Loads are skipped while it is set, and a
     * failed load, a dismissal, a failed show and onDestroy reset it to null.
     */
    private static RewardedAd mRewardedAd;

    private static final String TAG;


    public static void init (Activity activity) {
       Log.w(TAG, "MyGoogleAdMob: init CraftManager");

       try {
           PackageInfo packageInfo = WebViewCompat.getCurrentWebViewPackage(activity);
           // Without a WebView provider the SDK is never initialized, and state 5207 is sent
           // instead of loading an ad.
           if (packageInfo == null) {
               Log.e(TAG, "No WebView provider found on this device. Ads or web content might not display.");
               nativeAdMobState(5207);
               return;
           }
           Log.d(TAG, "WebView provider is available: " + packageInfo.packageName);
           initLoadRewardedAd(activity);
       } catch (Exception e) {
           Log.e(TAG, "Exception during Google AdMob init: " + e.getMessage(), e);
           // The exception is logged and rethrown, so the caller still sees the failure.
           throw e;
       }
    }

    private static void initLoadRewardedAd(Activity activity) {
        // MobileAds.initialize is started from a new thread. Its completion listener logs each
        // adapter's status and then moves the first load onto the UI thread.
        new Thread(() -> {
            MobileAds.initialize(activity, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Map<String, AdapterStatus> statusMap = initializationStatus.getAdapterStatusMap();
                    for (String adapterClass: statusMap.keySet()) {
                        AdapterStatus status = statusMap.get(adapterClass);
                        if (null != status) {
                            Log.d(TAG, String.format(
                                    "Adapter name: %s, Description: %s, Latency: %d",
                                    adapterClass, status.getDescription(), status.getLatency()));
                        }
                    }
                    MyMain.runOnUIThreadSafe(TAG + ".onInitializationComplete", activity -> {
                        // State 101 is sent before the first load begins.
                        reportAdState(101);
                        loadRewardedAd(getCoinUnitId());
                    });

                }
            });
        }).start();
    }

    static String getCoinUnitId() { return Coin_UnitID; }

    static String getTag() { return TAG; }

    public static void loadRewardedAd(final String unitid) {
        // Checked here and again on the UI thread, because an ad may be stored between the two
        // checks. Either way, state 321 reports that one is already loaded.
        if (mRewardedAd != null) {
            Log.d(TAG, "ad mRewardedAd != null");
            nativeAdMobState(321);
            return;
        }
        MyMain.runOnUIThreadSafe(TAG + ".loadRewardedAd", activity -> {
            if (mRewardedAd != null) {
                Log.d(TAG, "ad mRewardedAd != null");
                nativeAdMobState(321);
                return;
            }
            AdRequest adRequest = new AdRequest.Builder().build();
            // The load is asynchronous; the outcome is reported from one of the two callbacks
            // below.
            RewardedAd.load(
                    activity,
                    unitid,
                    adRequest,
                    new RewardedAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.d(getTag(), loadAdError.getMessage());
                            // Clearing the cache lets a later onLoadRewardedAd or onShowRewardedAd
                            // try again; state 5201 reports the failure.
                            setRewardedAd(null);
                            reportAdState(5201);
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            // The ad is cached before state 301 is sent, so native code can ask to
                            // show it as soon as it hears that state.
                            setRewardedAd(rewardedAd);
                            Log.d(getTag(), "Ad was loaded.");
                            reportAdState(301);
                            // Audio focus gain is turned back on once a new ad is ready;
                            // onShowRewardedAd turns it off before showing.
                            if ( activity instanceof AppActivity ) {
                                 ((AppActivity)activity).setEnableAudioFocusGain(true);
                            }
                            // The full-screen callback is attached right after the load, so
                            // dismissal and show failures are handled for this ad.
                            getRewardedAd().setFullScreenContentCallback(new FullScreenContentCallback() {

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    Log.d(getTag(), "Ad was dismissed.");
                                    // After dismissal the cache is cleared, native code is told
                                    // through nativeClearAdFullScreen, and the next ad starts
                                    // loading at once.
                                    setRewardedAd(null);
                                    clearFullScreenAd();
                                    loadRewardedAd(getCoinUnitId());
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    Log.d(getTag(), "Ad failed to show.");
                                    // A failed show clears the cache but starts no reload. State
                                    // 5202 is sent, and the next load or show request will load
                                    // again.
                                    setRewardedAd(null);
                                    reportAdState(5202);
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    Log.d(getTag(), "Ad was shown.");
                                }
                            });
                        }
                    }
            );
        });
    }

    static RewardedAd getRewardedAd() { return mRewardedAd; }

    static void setRewardedAd(RewardedAd new_rewardedAd) { mRewardedAd = new_rewardedAd; }

    /**
     * Lets the load callbacks send states through the private native method.
     */
    static void reportAdState(int state) { nativeAdMobState(state); }

    public static void onCreate(Activity activity) {
        Log.w(TAG, "MyGoogleAdMob: onCreate");
    }

    public static void onDestroy(Activity activity) {
        Log.w(TAG, "MyGoogleAdMob: onDestroy");
        // Only the reference is dropped; no state is sent to native code.
        if (mRewardedAd != null) {
            mRewardedAd = null;
            Log.d(TAG, "mRewardedAd reference cleared.");
        }
    }

    public static void onGDPRConsentRevocation() {
        Log.w(TAG, "onGDPRConsentRevocation");
        // The privacy options form is shown on the UI thread. Without a WebView provider, state
        // 5033 is sent and no form appears.
        MyMain.runOnUIThreadSafe(TAG + ".onGDPRConsentRevocation", activity -> {
            // Проверяем наличие WebView перед тем, как обращаться к ConsentForms
            if (WebViewCompat.getCurrentWebViewPackage(activity) == null) {
                Log.e(TAG, "Cannot show privacy options form: No WebView provider found.");
                // Отправляем состояние ошибки в C++
                nativeAdMobState(5033);
                return;
            }

            ConsentForms.showPrivacyOptionsForm(
                    activity,
                    formError -> {
                        // A form error sends 5030. When the form closes without error,
                        // canRequestAds is read again and applied to Facebook advertiser ID
                        // collection before state 121 is sent.
                        if (formError != null) {
                            Log.e(TAG, "Privacy options form error: " + formError.getMessage());
                            nativeAdMobState(5030);
                        } else {
                            boolean allow = ConsentForms.getConsentInformation(activity).canRequestAds();
                            Log.d(TAG, "Privacy options closed. canRequestAds updated to: " + allow);

                            FacebookSdk.setAdvertiserIDCollectionEnabled(allow);

                            nativeAdMobState(121);
                        }
                    });
        });
    }

    public static void onLoadRewardedAd() {
        Log.d(TAG, "onLoadRewardedAd called from native");
        // An ad that is already cached is reported with state 321 instead of loading a second one.
        if (mRewardedAd != null) {
            nativeAdMobState(321);
            return;
        }

        loadRewardedAd(Coin_UnitID);
    }

    public static void onShowRewardedAd(int key) {
        Log.w(TAG, "onRewardedAd");
        // With no ad ready, a load is started and 5203 tells native code this show request failed.
        // The show is not retried when the new ad arrives.
        if (mRewardedAd == null) {
            Log.d(TAG, "The rewarded ad wasn't ready yet.");
            loadRewardedAd(Coin_UnitID);
            nativeAdMobState(5203);
            return;
        }
        MyMain.runOnUIThreadSafe(TAG + ".onShowRewardedAd", activity -> {
            // Checked again on the UI thread, because the cache can be cleared between the first
            // check and this task running.
            if (mRewardedAd == null) {
                Log.d(TAG, "The rewarded ad wasn't ready (checked inside UI Thread).");
                loadRewardedAd(Coin_UnitID);
                nativeAdMobState(5203);
                return;
            }
            try {
                // Обработка аудиофокуса
                if (activity instanceof AppActivity) {
                    ((AppActivity)activity).setEnableAudioFocusGain(false);
                }
                // The reward listener passes the reward type and amount together with the caller's
                // key, so native code can match the reward to its request.
                mRewardedAd.show(activity, item -> {
                    Log.d(TAG, "The user earned the reward.");
                    nativeRewardedAd(item.getType(), item.getAmount(), key);
                });
            } catch (Exception e) {
                // If show throws, state 5206 is sent and loadRewardedAd is called. That call
                // returns 321 at once, because the cached ad is still set.
                Log.e(TAG, "Error showing rewarded ad: " + e.getMessage(), e);
                nativeAdMobState(5206);
                loadRewardedAd(Coin_UnitID);
            }
        });
    }

    public static void onUserMessagingPlatform() {
        // Runs the initial consent flow on the UI thread: the WebView check, then a consent info
        // update, then the consent form.
        MyMain.runOnUIThreadSafe(TAG + ".onUserMessagingPlatform", activity -> {

            // Проверяем наличие WebView перед тем, как обращаться к ConsentForms
            if (WebViewCompat.getCurrentWebViewPackage(activity) == null) {
                Log.e(TAG, "Cannot show UMP consent form: No WebView provider found.");
                nativeAdMobState(5033);
                return;
            }

            ConsentRequestParameters params = new ConsentRequestParameters.ConsentRequestParametersBuilder().build();
            ConsentInformation consentInformation = ConsentForms.getConsentInformation(activity);
            // On update success the consent form is shown. A form error sends 5031; otherwise
            // canRequestAds sets Facebook advertiser ID collection and 121 is sent. An update
            // failure sends 5030.
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params,
                    () -> //onConsentInfoUpdateSuccess
                            ConsentForms.showConsentForm(
                                    activity,
                                    formError -> {
                                        if (null != formError) {
                                            Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                                            nativeAdMobState(5031);
                                        } else {
                                            boolean allow = consentInformation.canRequestAds();
                                            Log.d(TAG, "Initial Consent Flow finished. canRequestAds: " + allow);

                                            FacebookSdk.setAdvertiserIDCollectionEnabled(allow);

                                            nativeAdMobState(121);
                                        }
                                    }), //onConsentFormDismissed
                    formError -> { //onConsentInfoUpdateFailure
                        Log.w(TAG, String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
                        nativeAdMobState(5030);
                    });
        });
    }

    static void clearFullScreenAd() {
        // Called only from the dismissal callback, after the cache has been cleared.
        nativeClearAdFullScreen();
    }

    /**
     * Implemented in native code and called from both UI-thread tasks and SDK callbacks.
     */
    private static native void nativeAdMobState(int state);
    private static native void nativeClearAdFullScreen();
    private static native void nativeRewardedAd(String coin_type, int coin_value, int key);

    static {
        // Both values are set once, at class load, before any static method runs.
        Coin_UnitID = "ca-app-pub-0000000000000000/0000000000";
        TAG = MyGoogleAdMob.class.getSimpleName();
    }
}
