// Stand-in for Play services' Task: a result or failure known when made (see Tasks); listeners
// run on the main thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final Exception exception;

    Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public T getResult() {
        // The library throws RuntimeExecutionException here, not IllegalStateException.
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    /** Throws the failure itself when it is an X. */
    public <X extends Throwable> T getResult(Class<X> type) throws X {
        if (type.isInstance(exception)) throw type.cast(exception);
        return getResult();
    }

    /** The listener runs on the main thread, unless the activity is gone by then. */
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // The library drops the listener at the activity's onStop, not only once the activity
            // is destroyed.
            if (!activity.isDestroyed()) listener.onComplete(this);
        });
        return this;
    }
}
