/*
 * Untyped value storage keyed by int, offering key listing, delete and commit.
 */
package app.ui.listeners;

public interface IntStorage extends KeysProvider<int[]> {
    boolean commit();

    boolean delete(int key);

    Object get(int key);

    void put(int key, Object value);
}
