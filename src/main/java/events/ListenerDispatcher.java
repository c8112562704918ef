/*
 * Fan-out point: listeners registered through EventSink each get every event passed to onEvent, in
 * registration order; a listener registered twice is called twice.
 */
package events;

import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sinks.EventSink;
import sinks.PendingListener;

/**
 * Keeps the listeners registered with it and hands every event it receives to each. Listeners
 * come from app threads, events from the connector's.
 */
public class ListenerDispatcher implements EventSink, EventReceiver {
    /**
     * Copy-on-write lets onEvent iterate while another thread registers, without locking; a
     * listener added mid-dispatch misses only that event.
     */
    private final List<PendingListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void registerHandler(PendingListener listener) {
        listeners.add(listener);
    }

    @Override
    public void onEvent(String name, Bundle params) {
        for (PendingListener listener : listeners) {
            listener.onEvent(name, params);
        }
    }
}
