package compat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Context calls made in one place, handing on to the framework.
 */
public final class ContextHelper {
    private ContextHelper() {}

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * Context has a main executor from API 28 (P) on; below that, work is posted to the main
     * looper.
     */
    public static Executor getMainExecutor(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return new Handler(context.getMainLooper())::post;
        }
        return context.getMainExecutor();
    }
}
