/*
 * Untyped value storage keyed by String, offering key listing, delete and commit.
 */
package app.ui.listeners;

public interface StringStorage extends KeysProvider<String[]> {
    boolean commit();

    boolean delete(String key);

    Object get(String key);

    void put(String key, Object value);
}
