// Stand-in for the Facebook SDK's settings: keeps the advertiser-id collection flag (on until set).
package com.facebook;

public final class FacebookSdk {
    private static volatile boolean advertiserIDCollectionEnabled = true;

    private FacebookSdk() {}

    public static void setAdvertiserIDCollectionEnabled(boolean enabled) {
        advertiserIDCollectionEnabled = enabled;
    }

    /** Test hook: the flag as last set. */
    public static boolean getAdvertiserIDCollectionEnabled() { return advertiserIDCollectionEnabled; }
}
