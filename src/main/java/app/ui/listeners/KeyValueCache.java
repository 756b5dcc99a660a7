/*
 * String-keyed store of CacheEntry values, with one put and one get.
 */
package app.ui.listeners;

public interface KeyValueCache {

    void put(String key, CacheEntry entry);

    CacheEntry get(String key);
}
