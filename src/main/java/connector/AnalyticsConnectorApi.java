/*
 * Contract between the analytics layer and its callers: a listener registers under an origin
 * string and gets messages, and logEvent posts an event attributed to an origin.
 */
package connector;

import android.os.Bundle;

/**
 * The analytics connector: one event listener per origin, and event logging on behalf of an
 * origin.
 */
public interface AnalyticsConnectorApi {

    /** Receives the connector's messages: a bundle with "name" and "params". */
    interface EventListener {
        /**
         * The tests read the event name from the message bundle's "name" entry.
         */
        void onMessageReceived(int id, Bundle extras);
    }

    /** Proof that a listener was registered. */
    interface ListenerRegistration {
    }

    /** Returns null when that origin already has a listener. */
    ListenerRegistration registerEventListener(String origin, EventListener listener);

    /**
     * The tests expect an event logged under one origin to reach listeners registered under other
     * origins.
     */
    void logEvent(String origin, String name, Bundle params);
}
