/*
 * Writes int, long, String and boolean values under int keys.
 */
package app.ui.listeners;

public interface PrimitiveWriter {
    void putInt(int key, int value);

    void putLong(int key, long value);

    void putString(int key, String value);

    void putBoolean(int key, boolean value);
}
