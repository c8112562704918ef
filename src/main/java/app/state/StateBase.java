package app.state;

/**
 * The state StateHolder hands out.
 */
public abstract class StateBase {
}
