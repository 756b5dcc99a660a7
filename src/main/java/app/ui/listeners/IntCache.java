/*
 * Forwards int names to the static cache, which must be assigned before get is called.
 */
package app.ui.listeners;

public final class IntCache
{
	public static EntryCache<Integer> cache;


	public static TypedAccess get(int cacheName)
	{
		return cache.get(cacheName);
	}
}
