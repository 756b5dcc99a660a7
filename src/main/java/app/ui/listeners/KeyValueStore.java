/*
 * Abstract store that maps int keys to object values.
 */
package app.ui.listeners;

abstract class KeyValueStore
{
	public abstract Object get(final int key);

	public abstract void put(final int key, Object data);
}
