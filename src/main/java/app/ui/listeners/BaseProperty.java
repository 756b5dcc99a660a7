/*
 * Holds the metadata every bean property shares. The JSON name, custom flag and subtype list come
 * from the JsonName annotation, and the subclass supplies the Java type: a field type, a getter
 * return type or a setter parameter type.
 */
package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.util.Iterator;

class BaseProperty
  implements Property
{
  private final boolean custom;
  private final String name;
  private final JsonIterable<Class> subtypes;
  private final Class type;

  BaseProperty(JsonName jsonName, Class type)
  {
    subtypes = new ClassArrayIterator(jsonName.subtypes());
    name = jsonName.value();
    custom = jsonName.custom();
    this.type = type;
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

  /**
   * Each call gives a new walker from the first subtype, because ClassArrayIterator.iterator()
   * builds a new instance over the same array.
   */
  public final Iterator<Class> subtypeIterator()
  {
    return subtypes.iterator();
  }
}
