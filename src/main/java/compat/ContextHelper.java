package compat;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * Context calls made in one place, handing on to the framework.
 */
public final class ContextHelper {
    private ContextHelper() {}

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static Executor getMainExecutor(Context context) {
        return context.getMainExecutor();
    }
}
