package enums;

public final class EnumEntryListFactory {
    /**
     * The array is copied, so later changes to it do not reach the list.
     */
    public static <E extends Enum<E>> EnumEntryList<E> of(E[] entries) {
        return new EnumEntryList<>(entries.clone());
    }
}
