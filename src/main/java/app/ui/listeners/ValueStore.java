/*
 * Stores, reads and clears arbitrary objects keyed by int; SparseValueStore implements it.
 */
package app.ui.listeners;

public interface ValueStore {

    public void put(int flag, Object variable);

    public Object get(int flag);

    public void clear();

}
