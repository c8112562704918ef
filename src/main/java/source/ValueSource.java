/*
 * Opaque token type: instances come only from create and compare by identity.
 */
package source;

/**
 * A source of one value; each create() gives a new, independent source.
 */
public final class ValueSource {
    private ValueSource() {
    }

    public static ValueSource create() {
        return new ValueSource();
    }
}
