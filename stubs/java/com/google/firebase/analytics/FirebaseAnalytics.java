// Stand-in for Firebase Analytics: one instance for the app; keeps the user id in memory and
// writes it through android.util.Log.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

/**
 * This stub has no logEvent or setUserProperty, unlike Firebase Analytics.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;
    private volatile String userId;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setUserId(String id) {
        userId = id;
        Log.d(TAG, "setUserId " + id);
    }

    // Test hook: the user id set last.
    public String getUserId() {
        return userId;
    }
}
