package app.coroutine;

import enums.EnumEntryList;
import enums.EnumEntryListFactory;

/**
 * Values are listed in declaration order, and that order is the order of the entries list.
 */
public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    /**
     * Built once when the class loads, from values().
     */
    private static final EnumEntryList entries = EnumEntryListFactory.of(values());
}
