package sinks;

import android.os.Bundle;

/** A listener that receives each analytics event. */
public interface PendingListener {
    /**
     * ListenerDispatcher calls this once for every event it receives.
     */
    void onEvent(String name, Bundle params);
}
