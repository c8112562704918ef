package events;

import android.os.Bundle;

/** Receives analytics events. */
public interface EventReceiver {
    /**
     * ListenerDispatcher and ThrottledForwarder both take incoming events here.
     */
    void onEvent(String name, Bundle params);
}
