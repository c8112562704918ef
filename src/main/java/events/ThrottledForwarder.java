/*
 * Serializes publishing: the lock lets only one logEvent run at a time, and each call waits until
 * onEvent reports a same-named event or the timeout passes, whichever comes first. The pending
 * field is the only state shared with the thread that calls onEvent, and it is non-null only while
 * a call waits.
 */
package events;

import android.os.Bundle;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.CrashlyticsLogger;

/**
 * Forwards one event at a time and, before returning, waits at most the timeout until the echo
 * of that event (an event of the same name) comes back through {@link #onEvent}, which the
 * connector calls from its own thread.
 */
public class ThrottledForwarder implements EventPublisher, EventReceiver {
    private final EventPublisher publisher;
    private final long timeout;
    private final TimeUnit unit;
    /**
     * Held for the whole forward-and-wait, so concurrent callers queue behind one another, each
     * possibly blocking up to the timeout.
     */
    private final Object lock = new Object();
    // The forwarded event's name and the latch its echo opens; null while none waits.
    private volatile Map.Entry<String, CountDownLatch> pending;

    public ThrottledForwarder(EventPublisher publisher, long timeout, TimeUnit unit) {
        this.publisher = publisher;
        this.timeout = timeout;
        this.unit = unit;
    }

    @Override
    public void logEvent(String name, Bundle params) {
        synchronized (lock) {
            // A new latch per event, so an echo of an earlier event cannot open a later wait.
            CountDownLatch echo = new CountDownLatch(1);
            // Set before forwarding: the echo may come back before the wait starts.
            pending = new SimpleImmutableEntry<>(name, echo);
            try {
                publisher.logEvent(name, params);
                // await returns false on timeout; the event still counts as sent and the method
                // returns normally.
                if (!echo.await(timeout, unit)) {
                    CrashlyticsLogger.getLogger().debug("No echo of event " + name + " in time.");
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it; the wait simply ends
                // early.
                Thread.currentThread().interrupt();
            } finally {
                // Cleared in finally, so an echo arriving after return finds nothing to open.
                pending = null;
            }
        }
    }

    @Override
    public void onEvent(String name, Bundle params) {
        // Read once into a local because logEvent may clear the volatile field between the check
        // and the countDown.
        Map.Entry<String, CountDownLatch> waiting = pending;
        // Matches by name only: while "purchase" waits, onEvent("purchase") from any source opens
        // it and onEvent("open") is ignored; null matches null.
        if (waiting != null && Objects.equals(waiting.getKey(), name)) {
            waiting.getValue().countDown();
        }
    }
}
