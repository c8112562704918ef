// Stand-in for the Mobile Ads SDK's load error (the stand-in's only one: no fill).
package com.google.android.gms.ads;

/**
 * This stub keeps only a message; there is no code or response info, unlike the SDK.
 */
public class LoadAdError extends AdError {
    public LoadAdError(String message) { super(message); }
}
