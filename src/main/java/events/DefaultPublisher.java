/*
 * Fallback publisher: each event is written as one debug line and then lost, with nothing kept for
 * later.
 */
package events;

import android.os.Bundle;

import logging.CrashlyticsLogger;

/** The publisher while there is no analytics: drops every event. */
public class DefaultPublisher implements EventPublisher {
    @Override
    public void logEvent(String name, Bundle params) {
        CrashlyticsLogger.getLogger().debug("No analytics; event dropped: " + name);
    }
}
