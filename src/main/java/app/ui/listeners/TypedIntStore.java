/*
 * Implements the typed int-key getters and setters on top of KeyValueStore by boxing the values
 * and passing them through a ValidatingKeyValueStore built around this store. When the adapter
 * yields null, the getters return the given default, or 0 in the case of getLong.
 */
package app.ui.listeners;

public abstract class TypedIntStore extends KeyValueStore implements TypedAccess {
    private final KeyValueStore adapter = new ValidatingKeyValueStore(this);

    @Override
    public final void putString(int key, String value) {
        this.adapter.put(key, value);
    }

    @Override
    public final String getString(int key, String defaultValue) {
        Object object = this.adapter.get(key);
        // A value of another type under the key makes this cast throw ClassCastException; reading
        // an Integer with getString is one example.
        return object != null ? (String) object : defaultValue;
    }

    @Override
    public final void putInt(int key, int value) {
        this.adapter.put(key, Integer.valueOf(value));
    }

    @Override
    public final int getInt(int key, int defaultValue) {
        Object object = this.adapter.get(key);
        return object != null ? ((Integer) object).intValue() : defaultValue;
    }

    @Override
    public final void putLong(int key, long value) {
        this.adapter.put(key, Long.valueOf(value));
    }

    @Override
    public final long getLong(int key) {
        Object object = this.adapter.get(key);
        return object != null ? ((Long) object).longValue() : 0;
    }

    @Override
    public final void putBoolean(int key, boolean value) {
        this.adapter.put(key, Boolean.valueOf(value));
    }

    @Override
    public final boolean getBoolean(int key, boolean defaultValue) {
        Object object = this.adapter.get(key);
        return object != null ? ((Boolean) object).booleanValue() : defaultValue;
    }
}
