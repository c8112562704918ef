// Stand-in for the Facebook SDK's CallbackManager: hands activity results to the handler
// registered for their request code.
package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class CallbackManager {
    private final Map<Integer, BiConsumer<Integer, Intent>> handlers = new HashMap<>();

    /** Used by LoginManager: handler gets (resultCode, data) of results with requestCode. */
    public void register(int requestCode, BiConsumer<Integer, Intent> handler) {
        handlers.put(requestCode, handler);
    }

    /** True when the result was one of the SDK's. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = handlers.get(requestCode);
        if (handler != null) handler.accept(resultCode, data);
        return handler != null;
    }

    public static class Factory {
        public static CallbackManager create() { return new CallbackManager(); }
    }
}
