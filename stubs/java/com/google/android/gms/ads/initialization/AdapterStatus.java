// Stand-in for the Mobile Ads SDK's adapter status: a description and the latency in ms.
package com.google.android.gms.ads.initialization;

/**
 * This stub has no initialization state, unlike the SDK's AdapterStatus.
 */
public final class AdapterStatus {
    private final String description;
    private final int latency;

    public AdapterStatus(String description, int latency) {
        this.description = description;
        this.latency = latency;
    }

    public String getDescription() { return description; }

    public int getLatency() { return latency; }
}
