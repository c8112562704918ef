// Stand-in for Firebase Analytics' connector: in-memory listeners, one per origin; every logged
// event goes to every listener as a message bundle, on the connector's own thread.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import connector.AnalyticsConnectorApi;

public class AnalyticsConnectorImpl implements AnalyticsConnectorApi {
    /** One background thread delivers the messages in the order they were logged. */
    private static final Executor WORKER = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "analytics-connector");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, EventListener> listeners = new ConcurrentHashMap<>();
    private final AtomicInteger messageIds = new AtomicInteger();

    @Override
    public ListenerRegistration registerEventListener(String origin, EventListener listener) {
        if (listeners.putIfAbsent(origin, listener) != null) {
            return null;
        }
        return new ListenerRegistration() {};
    }

    /** Message: "name" and "params", the params (a copy) carrying "_o" = the origin. */
    @Override
    public void logEvent(String origin, String name, Bundle params) {
        Bundle withOrigin = params == null ? new Bundle() : new Bundle(params);
        withOrigin.putString("_o", origin);
        Bundle message = new Bundle();
        message.putString("name", name);
        message.putBundle("params", withOrigin);
        int id = messageIds.incrementAndGet();
        for (EventListener listener : listeners.values()) {
            WORKER.execute(() -> listener.onMessageReceived(id, message));
        }
    }
}
