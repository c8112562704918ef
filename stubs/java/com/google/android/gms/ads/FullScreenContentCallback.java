// Stand-in for the Mobile Ads SDK's full-screen ad callback: each event does nothing unless overridden.
package com.google.android.gms.ads;

/**
 * This stub has no onAdClicked or onAdImpression, unlike the SDK's callback.
 */
public abstract class FullScreenContentCallback {
    public void onAdShowedFullScreenContent() {}

    public void onAdFailedToShowFullScreenContent(AdError adError) {}

    public void onAdDismissedFullScreenContent() {}
}
