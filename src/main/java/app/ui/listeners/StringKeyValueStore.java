/*
 * Abstract store that maps string keys to object values.
 */
package app.ui.listeners;

public abstract class StringKeyValueStore {
    public abstract Object get(final String key);

    public abstract void put(final String key, Object data);
}
