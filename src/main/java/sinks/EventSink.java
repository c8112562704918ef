package sinks;

/** Takes listeners for analytics events. */
public interface EventSink {
    /**
     * ListenerDispatcher stores each listener given here; DefaultSink discards it.
     */
    void registerHandler(PendingListener listener);
}
