/*
 * Package-private concrete state: an immutable record of five ValueSource references and a
 * boolean, all set once in the constructor.
 */
package app.state;

import source.ValueSource;

/**
 * Holds the five value sources and the flag it is built with.
 */
final class StateImpl extends StateBase {
    private final ValueSource first;
    private final ValueSource second;
    private final ValueSource third;
    private final ValueSource fourth;
    private final ValueSource fifth;
    private final boolean flag;

    /**
     * Each source is kept by reference; create gives a new object per call, so sources passed in
     * stay distinct.
     */
    StateImpl(ValueSource first, ValueSource second, ValueSource third, ValueSource fourth,
            ValueSource fifth, boolean flag) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.flag = flag;
    }
}
