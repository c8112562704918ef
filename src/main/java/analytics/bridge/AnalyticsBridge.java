/*
 * Hands out an event sink and a publisher that keep working before and after an analytics
 * connector becomes available. Until then, handlers registered through getEventSink are stored and
 * also passed to the startup sink. Once the connector arrives, a message listener is registered
 * with it, the stored handlers are copied into a dispatcher, and the dispatcher and a forwarder
 * replace the sink and publisher under the bridge's lock. The wrappers from getPublisher and
 * getEventSink read the current field on every call, so callers holding them switch over without
 * re-fetching.
 */
package analytics.bridge;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import connector.AnalyticsConnectorApi;

import deferred.DeferredConnector;

import logging.CrashlyticsLogger;

import events.AnalyticsAdapter;
import events.DefaultPublisher;
import events.EventPublisher;
import events.ListenerDispatcher;
import events.ThrottledForwarder;

import sinks.DefaultSink;
import sinks.EventSink;
import sinks.PendingListener;

// Bridges the Firebase Analytics connector to the internal listener bridge.
public class AnalyticsBridge {

    // Keeps track of listeners registered before the connector is available.
    // This list is not thread-safe, it must be accessed under a lock
    private final List<PendingListener> pendingListeners;

    /**
     * Supplies the connector provider later through whenAvailable.
     */
    private final DeferredConnector connector;

    // The delegate that manages listeners.
    private volatile EventSink delegate;

    // Once the connector is available, publisher will be set to a working Publisher instance.
    private volatile EventPublisher publisher;

    public AnalyticsBridge(DeferredConnector connector) {
        // Start with the default sink and publisher until connector is available.
        this(connector, new DefaultSink(), new DefaultPublisher());
    }

    public AnalyticsBridge(DeferredConnector connector, EventSink delegate, EventPublisher publisher) {
        this.connector = connector;
        this.delegate = delegate;
        this.pendingListeners = new ArrayList<>();
        this.publisher = publisher;
        // Called last so that every field, the pending list included, is already set when the
        // callback reads them.
        registerListener();
    }

    private void registerListener() {
        connector.whenAvailable(
                provider -> {
                    CrashlyticsLogger.getLogger().debug("AnalyticsConnector now available.");
                    AnalyticsConnectorApi analyticsConnector = provider.get();
                    AnalyticsAdapter adapter = new AnalyticsAdapter(analyticsConnector);
                    AnalyticsMessageListener messageListener = new AnalyticsMessageListener();
                    // Null means neither origin could be registered; the startup sink and
                    // publisher then stay in place for good.
                    if (registerCrashlyticsListener(analyticsConnector, messageListener) != null) {
                        CrashlyticsLogger.getLogger().debug("Registered Firebase Analytics listener.");
                        ListenerDispatcher dispatcher = new ListenerDispatcher();
                        ThrottledForwarder forwarder =
                                new ThrottledForwarder(adapter, 500, TimeUnit.MILLISECONDS);

                        // Same lock as getEventSink, so no handler can be added to the pending
                        // list after it was copied into the dispatcher but before the delegate
                        // switches to that dispatcher.
                        synchronized (AnalyticsBridge.this) {
                            for (PendingListener listener : pendingListeners) {
                                dispatcher.registerHandler(listener);
                            }
                            // Messages of other origins now reach every stored handler through the
                            // dispatcher, while Crashlytics-origin ones go to the forwarder, which
                            // also becomes the publisher.
                            messageListener.setFallbackListener(dispatcher);
                            messageListener.setCrashlyticsListener(forwarder);
                            AnalyticsBridge.this.delegate = dispatcher;
                            AnalyticsBridge.this.publisher = forwarder;
                        }
                    } else {
                        CrashlyticsLogger.getLogger().warn("Could not register Firebase Analytics listener; a listener is already"
                                + " registered.");
                    }
                });
    }

    private static AnalyticsConnectorApi.ListenerRegistration registerCrashlyticsListener(
            AnalyticsConnectorApi analyticsConnector, AnalyticsMessageListener messageListener) {

        AnalyticsConnectorApi.ListenerRegistration listenerRegistration =
                analyticsConnector.registerEventListener("clx", messageListener);

        /*
         * Fall back to register an analytics listener using "crash" for users of older Firebase Analytics
         * SDKs. In that case we also log a warning to upgrade Firebase Analytics.
         */
        if (listenerRegistration == null) {
            CrashlyticsLogger.getLogger()
                    .debug("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            listenerRegistration = analyticsConnector.registerEventListener("crash", messageListener);

            if (listenerRegistration != null) {
                CrashlyticsLogger.getLogger()
                        .warn(
                                "A new version of the Google Analytics for Firebase SDK is now available. For"
                                        + " improved performance and compatibility with Crashlytics, please update"
                                        + " to the latest version.");
            }
        }

        // Null only when both the "clx" and the "crash" attempts failed.
        return listenerRegistration;
    }

    public EventPublisher getPublisher() {
        // The lambda reads the volatile field at call time instead of capturing the current
        // publisher, so a caller holding it starts using the forwarder after the swap.
        return (message, bundle) -> publisher.logEvent(message, bundle);
    }

    public EventSink getEventSink() {
        return listener -> {
            synchronized (AnalyticsBridge.this) {
                // While the startup sink is in place, handlers are also stored so they can be
                // replayed into the dispatcher; after the swap they go straight to the dispatcher.
                if (delegate instanceof DefaultSink) {
                    pendingListeners.add(listener);
                }
                delegate.registerHandler(listener);
            }
        };
    }
}
