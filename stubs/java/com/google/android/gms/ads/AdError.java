// Stand-in for the Mobile Ads SDK's ad error: a message.
package com.google.android.gms.ads;

/**
 * This stub keeps only a message; the SDK's AdError also has a code and a domain.
 */
public class AdError {
    private final String message;

    public AdError(String message) { this.message = message; }

    public String getMessage() { return message; }
}
