/*
 * Reads typed values by int key; unlike the other getters, getLong takes no default.
 */
package app.ui.listeners;

public interface PrimitiveReader extends KeysProvider<int[]> {
    int getInt(int key, int defaultValue);

    long getLong(int key);

    String getString(int key, String defaultValue);

    boolean getBoolean(int key, boolean defaultValue);
}
