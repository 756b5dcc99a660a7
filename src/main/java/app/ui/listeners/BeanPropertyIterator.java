/*
 * Iterates property values by position and doubles as an Iterable. Its iterator() returns a new
 * instance starting at zero over the same map, so one object can be handed out and walked more
 * than once.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Walks the values of an ArrayMap by index, with the size fixed at construction.
 */
final class BeanPropertyIterator<T extends Property> extends IteratorBase
  implements JsonIterable
{
  private final AtomicInteger index = new AtomicInteger(0);
  private final ArrayMap<String, T> map;
  /**
   * Entries added to the map after construction are not visited.
   */
  private final int size;

  BeanPropertyIterator(ArrayMap map, byte unused)
  {
    this(map);
  }

  private BeanPropertyIterator(@NonNull ArrayMap<String, T> map)
  {
    this.map = map;
    size = map.size();
  }

  public final boolean hasNext()
  {
    return index.get() < size;
  }

  public final T next()
  {
    // Callers must check hasNext first; past the end this asks ArrayMap for an out-of-range index.
    return map.valueAt(index.getAndIncrement());
  }

  public final Iterator<T> iterator()
  {
    return new BeanPropertyIterator(map);
  }
}
