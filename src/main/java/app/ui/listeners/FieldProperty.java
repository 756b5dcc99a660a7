/*
 * Exposes an annotated field as both reader and writer and reads or assigns it directly by
 * reflection. The field is made accessible once, at construction. The custom read and write paths
 * always throw, which fits BeanMetadata registering only non-custom fields.
 */
package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.Field;

public final class FieldProperty extends BaseProperty
  implements SerializableProperty, WritableProperty
{
  private final Field field;

  public FieldProperty(JsonName jsonName, Field field)
  {
    super(jsonName, field.getType());
    this.field = field;
    ReflectionUtils.makeAccessible(field);
  }

  public final Object getValue(Object bean)
  {
    return ReflectionUtils.readField(field, bean);
  }

  public final void writeValue(Object bean, JsonWriter writer)
  {
    throw new JsonException("Field do not support custom action");
  }

  /**
   * Reports false regardless of the annotation's custom flag.
   */
  public final boolean isCustom()
  {
    return false;
  }

  public final void setValue(Object bean, Object value)
  {
    try
    {
      // An IllegalAccessException is swallowed, so the field keeps its old value without any
      // error.
      field.set(bean, value);
    }
    catch (IllegalAccessException ignored)
    {
    }
  }

  public final void readValue(Object bean, JsonReader reader, JsonToken token)
  {
    throw new JsonException("Field do not support custom action");
  }
}
