/*
 * Bridges a connector that may not exist yet: whenAvailable either runs a Handler at once or
 * queues it, and the single provide call stores a Provider and drains the queue outside the lock.
 * The lock guards only the provider field and the waiting list.
 */
package deferred;

import java.util.ArrayList;
import java.util.List;

import connector.AnalyticsConnectorApi;

/**
 * A connector that may arrive later: handlers run at once when it is there, else when it
 * arrives through {@link #provide}.
 */
public class DeferredConnector {

    public interface Provider {
        AnalyticsConnectorApi get();
    }

    public interface Handler {
        void handle(Provider provider);
    }

    /**
     * Guarded by this; holds handlers registered before provide, in arrival order.
     */
    private final List<Handler> waiting = new ArrayList<>();
    private Provider provider;

    public void whenAvailable(Handler handler) {
        Provider available;
        synchronized (this) {
            // Check and enqueue share the lock with provide, so a handler is never both missed by
            // provide and left waiting.
            available = provider;
            if (available == null) {
                waiting.add(handler);
                return;
            }
        }
        // Runs outside the lock, so a slow handler does not block other callers.
        handler.handle(available);
    }

    /** Hands in the connector, once; runs the handlers that wait for it, in their order. */
    public void provide(AnalyticsConnectorApi connector) {
        List<Handler> handlers;
        Provider available = () -> connector;
        synchronized (this) {
            if (provider != null) {
                throw new IllegalStateException("The connector was already provided.");
            }
            provider = available;
            // The copy lets handlers run after the lock is released; whenAvailable calls arriving
            // meanwhile see provider set and run at once.
            handlers = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Handler handler : handlers) {
            handler.handle(available);
        }
    }
}
