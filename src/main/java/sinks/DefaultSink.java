/*
 * Fallback sink: each registration is logged at debug level and discarded, so listeners given here
 * never get events.
 */
package sinks;

import logging.CrashlyticsLogger;

/** The sink while there is no analytics: takes registrations and drops them. */
public class DefaultSink implements EventSink {
    @Override
    public void registerHandler(PendingListener listener) {
        CrashlyticsLogger.getLogger().debug("No analytics; listener not registered.");
    }
}
