// Stand-in for the Mobile Ads SDK's ad request: carries nothing, ads are served by unit id.
package com.google.android.gms.ads;

/**
 * The request carries no targeting, unlike the SDK's, whose builder also takes keywords and a
 * content URL.
 */
public final class AdRequest {
    private AdRequest() {}

    public static class Builder {
        public AdRequest build() { return new AdRequest(); }
    }
}
