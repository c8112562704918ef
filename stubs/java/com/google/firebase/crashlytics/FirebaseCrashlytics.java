// Stand-in for Firebase Crashlytics: keeps recorded exceptions, log lines, custom keys and the
// user id in memory and writes each through android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    /**
     * These are unbounded, unlike Crashlytics, which caps its log and custom keys and sends them
     * with the next report.
     */
    private final List<Throwable> exceptions = new ArrayList<>();
    private final List<String> logs = new ArrayList<>();
    private final Map<String, String> customKeys = new HashMap<>();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /**
     * Nothing is reported; Crashlytics would send it as a non-fatal event.
     */
    public synchronized void recordException(Throwable throwable) {
        exceptions.add(throwable);
        Log.w(TAG, "recordException", throwable);
    }

    public synchronized void log(String message) {
        logs.add(message);
        Log.d(TAG, "log " + message);
    }

    public synchronized void setCustomKey(String key, String value) {
        customKeys.put(key, value);
        Log.d(TAG, "setCustomKey " + key + "=" + value);
    }

    public synchronized void setUserId(String id) {
        userId = id;
        Log.d(TAG, "setUserId " + id);
    }

    // Test hooks: what was kept, and clearing it.
    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(exceptions);
    }

    public synchronized List<String> getLogs() {
        return new ArrayList<>(logs);
    }

    public synchronized Map<String, String> getCustomKeys() {
        return new HashMap<>(customKeys);
    }

    public synchronized String getUserId() {
        return userId;
    }

    public synchronized void reset() {
        exceptions.clear();
        logs.clear();
        customKeys.clear();
        userId = null;
    }
}
