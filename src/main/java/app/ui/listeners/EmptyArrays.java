package app.ui.listeners;

public final class EmptyArrays {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final String[] EMPTY_STRINGS = new String[0];
    public static final String[] STRING = EMPTY_STRINGS;
}
