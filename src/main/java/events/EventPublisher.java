package events;

import android.os.Bundle;

/** Logs analytics events. */
public interface EventPublisher {
    /**
     * Implementations here send, drop or throttle each named event.
     */
    void logEvent(String name, Bundle params);
}
