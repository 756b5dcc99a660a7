package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.util.Iterator;

/**
 * Copies the name, custom flag and subtypes from the annotation once, at construction.
 */
class BaseProperty
  implements Property
{
  private final boolean custom;
  private final String name;
  private final JsonIterable<Class> subtypes;
  private final Class type;

  BaseProperty(JsonName paramJsonName, Class paramClass)
  {
    // Declared subtypes are exposed through a reusable iterable.
    subtypes = new ClassArrayIterator(paramJsonName.subtypes());
    name = paramJsonName.value();
    custom = paramJsonName.custom();
    type = paramClass;
  }

  public final String getName()
  {
    return name;
  }

  public final Class getType()
  {
    return type;
  }

  public boolean isCustom()
  {
    return custom;
  }

  public final Iterator<Class> subtypeIterator()
  {
    return subtypes.iterator();
  }
}
