/*
 * Holds one shared StateBase, built once at class load from five freshly created ValueSource
 * objects and a false flag; getInstance always returns that same object.
 */
package app.state;

import source.ValueSource;

public abstract class StateHolder {

    private static final StateBase instance;

    public static final StateBase getInstance() {
        return StateHolder.instance;
    }

    static {
        instance = new StateImpl(ValueSource.create(), ValueSource.create(), ValueSource.create(), ValueSource.create(), ValueSource.create(), false);
    }
}
