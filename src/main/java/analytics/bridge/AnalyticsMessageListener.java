package analytics.bridge;

import android.os.Bundle;

import connector.AnalyticsConnectorApi;

import java.util.Locale;

import logging.CrashlyticsLogger;

import events.EventReceiver;

// Receives messages from the Analytics SDK, and forwards each to either a Crashlytics specific
// listener or a general listener.
class AnalyticsMessageListener implements AnalyticsConnectorApi.EventListener {

    // listener for messages from the Crashlytics origin
    private EventReceiver crashlyticsListener;

    // general listener for all other messages
    private EventReceiver fallbackListener;

    /**
     * A null listener drops the event; messages arriving before the setters run are lost.
     */
    private static void dispatch(EventReceiver listener, String event, Bundle bundle) {
        if (listener == null) {
            return;
        }

        listener.onEvent(event, bundle);
    }

    private void routeMessage(String event, Bundle bundle) {
        // Only origin "clx" goes to the Crashlytics listener; other or missing origins go to the
        // fallback.
        EventReceiver listener = "clx".equals(bundle.getString("_o")) ? crashlyticsListener : fallbackListener;
        dispatch(listener, event, bundle);
    }

    @Override
    public void onMessageReceived(int id, Bundle bundle) {
        // may receive a null bundle
        CrashlyticsLogger.getLogger()
                .verbose(
                        String.format(
                                Locale.US, "Analytics listener received message. ID: %d, Extras: %s", id, bundle));

        // Messages with no bundle or no "name" are ignored.
        if (bundle != null) {
            String eventName = bundle.getString("name");
            if (eventName != null) {
                Bundle params = bundle.getBundle("params");
                if (params == null) {
                    // Empty params instead of null, so routeMessage can read the origin without a
                    // null check.
                    params = new Bundle();
                }

                routeMessage(eventName, params);
            }
        }
    }

    // general listener for all other messages
    public void setFallbackListener(EventReceiver listener) {
        fallbackListener = listener;
    }

    // listener for messages from the Crashlytics origin.
    public void setCrashlyticsListener(EventReceiver listener) {
        crashlyticsListener = listener;
    }
}
