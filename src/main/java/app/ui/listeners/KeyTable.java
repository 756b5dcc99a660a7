package app.ui.listeners;

/**
 * Names for the numeric keys: each id gets a generated lowercase name ("k" + hex) and back.
 */
public final class KeyTable {
    private static final int FIRST_ID = 0x2000000;
    private static final int LAST_ID = 0x2000180;

    public static String getKeyName(int id) {
        return "k" + Integer.toHexString(id);
    }

    /** The id that {@link #getKeyName} names, 0 when the name is none of them. */
    public static int getKeyId(String name) {
        if (name == null || name.length() < 2 || name.length() > 9 || name.charAt(0) != 'k') {
            return 0;
        }
        try {
            int id = Integer.parseUnsignedInt(name.substring(1), 16);
            return getKeyName(id).equals(name) ? id : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isKeyId(int id) {
        return id >= FIRST_ID && id <= LAST_ID;
    }
}
