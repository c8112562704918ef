// Stand-in for the Mobile Ads SDK's initialisation status: adapter name -> status.
package com.google.android.gms.ads.initialization;

import java.util.Map;

public final class InitializationStatus {
    private final Map<String, AdapterStatus> adapters;

    public InitializationStatus(Map<String, AdapterStatus> adapters) { this.adapters = adapters; }

    public Map<String, AdapterStatus> getAdapterStatusMap() { return adapters; }
}
