/*
 * Publisher that forwards every event to the connector under origin "clx"; the bridge test expects
 * such events not to come back to the bridge's own listeners.
 */
package events;

import android.os.Bundle;

import connector.AnalyticsConnectorApi;

/** Logs each event through the connector with the crash-reporting origin "clx". */
public class AnalyticsAdapter implements EventPublisher {
    private final AnalyticsConnectorApi connector;

    public AnalyticsAdapter(AnalyticsConnectorApi connector) {
        this.connector = connector;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        connector.logEvent("clx", name, params);
    }
}
