/*
 * Support-library pool that can also hand out an instance of a requested subtype.
 */
package app.ui.listeners;

import android.support.v4.util.Pools;

public interface TypedPool<T> extends Pools.Pool<T> {

    T acquireOfType(Class<? extends T> type);
}
