// Stand-in for the Google Mobile Ads SDK's entry point: initialises at once and reports its one
// adapter as ready, on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Collections;

public final class MobileAds {
    private MobileAds() {}

    /** Reports the adapter on the main thread; its latency is the time from the call until then. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        long start = SystemClock.uptimeMillis();
        // Unlike the SDK's report of each adapter, this stub gives one entry, keyed by this
        // class's name and always described as Ready.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(
                new InitializationStatus(Collections.singletonMap(MobileAds.class.getName(),
                        new AdapterStatus("Ready", (int) (SystemClock.uptimeMillis() - start))))));
    }
}
