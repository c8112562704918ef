/*
 * Process-wide singleton that writes debug, warn and verbose lines under one fixed tag and keeps
 * no state of its own.
 */
package logging;

import android.util.Log;

/** The crash-reporting log: lines go through android.util.Log with tag "FirebaseCrashlytics". */
public class CrashlyticsLogger {
    private static final String TAG = "FirebaseCrashlytics";
    /**
     * Created eagerly when the class loads, so getLogger never returns null.
     */
    private static final CrashlyticsLogger LOGGER = new CrashlyticsLogger();

    private CrashlyticsLogger() {}

    public static CrashlyticsLogger getLogger() {
        return LOGGER;
    }

    public void debug(String text) {
        Log.d(TAG, text);
    }

    public void warn(String text) {
        Log.w(TAG, text);
    }

    public void verbose(String text) {
        Log.v(TAG, text);
    }
}
