/*
 * Wraps Firebase Crashlytics and Analytics. Exceptions and log lines go to Crashlytics, init
 * stores a version string as a custom key, and the user identifier is set on both services.
 * onCreate must run before setUserIdentifier, because that method uses the analytics instance
 * onCreate stores.
 */
package my;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class MyFirebase {

    private static final String TAG;
    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void CrashlyticsException(String description) {
        // Null or empty descriptions are ignored; any other text becomes a RuntimeException
        // recorded as a non-fatal report.
        if ( null == description || true == description.isEmpty() ) return;
        RuntimeException exception = new RuntimeException(description);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if ( null == crashlytics ) return;
        crashlytics.recordException(exception);
    }

    public static void CrashlyticsLog(String description) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if ( null == crashlytics ) return;
       crashlytics.log(description);
    }

    public static void init(Activity rootActivity) {
        Log.w(TAG, "MyFirebase: init CraftManager");

        String app_version_value = "1.0.872";
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if ( null == crashlytics ) return;
        // The version string written here is fixed in code, not read from the package.
        crashlytics.setCustomKey("Actual_VersionName",  app_version_value);
    }

    public static void onCrash() {
        // Throws unconditionally; nothing in this class catches it.
        throw new RuntimeException("Test Crash");
    }

    public static void onCreate(Activity rootActivity) {
       Log.w(TAG, "MyFirebase: onCreate");
       mFirebaseAnalytics = FirebaseAnalytics.getInstance(rootActivity);
    }

    public static void onResult(int requestCode, int resultCode, Intent data) {
        Log.w(TAG, "MyFirebase: onResult");
    }

    public static void setUserIdentifier(String userId) {
        // mFirebaseAnalytics is assigned only in onCreate, so calling this first throws
        // NullPointerException.
        mFirebaseAnalytics.setUserId(userId);
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        if ( null == crashlytics ) return;
        crashlytics.setUserId(userId);
    }

    static {
       TAG = MyFirebase.class.getSimpleName();
    }
}
