package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.Field;

/**
 * Maps a JsonName to a field directly. The field is used both to read and to write a value.
 */
public final class FieldProperty extends BaseProperty
  implements SerializableProperty, WritableProperty
{
  private final Field field;

  public FieldProperty(JsonName paramJsonName, Field paramField)
  {
    super(paramJsonName, paramField.getType());
    field = paramField;
    // Access is forced once, when the property is built, not on each read or write.
    ReflectionUtils.makeAccessible(paramField);
  }

  public final Object getValue(Object paramObject)
  {
    return ReflectionUtils.readField(field, paramObject);
  }

  public final void writeValue(Object paramObject, JsonWriter paramJsonWriter)
  {
    // Fields have no custom form. BeanMetadata never registers custom fields.
    throw new JsonException("Field do not support custom action");
  }

  public final boolean isCustom()
  {
    return false;
  }

  public final void setValue(Object paramObject1, Object paramObject2)
  {
    try
    {
      field.set(paramObject1, paramObject2);
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
    }
  }

  public final void readValue(Object paramObject, JsonReader paramJsonReader, JsonToken paramJsonToken)
  {
    throw new JsonException("Field do not support custom action");
  }
}
