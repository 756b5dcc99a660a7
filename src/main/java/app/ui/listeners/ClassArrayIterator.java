/*
 * Walks a Class array by position and is also an Iterable whose iterator() restarts at zero over
 * the same array; BaseProperty uses it for annotation subtypes.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

final class ClassArrayIterator extends IteratorBase
  implements JsonIterable
{
  private final AtomicInteger index = new AtomicInteger(0);
  private final int size;
  private final Class[] types;

  ClassArrayIterator(@NonNull Class[] types)
  {
    this.types = types;
    size = types.length;
  }

  public final boolean hasNext()
  {
    return index.intValue() < size;
  }

  public final Class next()
  {
    // Callers must check hasNext first; past the end the array index is out of range.
    return types[index.getAndIncrement()];
  }

  public final Iterator<Class> iterator()
  {
    return new ClassArrayIterator(types);
  }
}
