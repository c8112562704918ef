/*
 * Declares three enum constants and keeps their entries in a static list built from values().
 */
package app.coroutine;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CoroutineState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
}
