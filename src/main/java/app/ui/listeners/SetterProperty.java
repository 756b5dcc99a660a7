package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps an annotated setter. A custom setter takes (JsonReader, JsonToken) and reads its value
 * itself.
 */
public final class SetterProperty extends BaseProperty
  implements WritableProperty
{
  private final Method setter;

  SetterProperty(JsonName paramJsonName, Method paramMethod)
  {
    // The type is the first parameter's type. For a custom setter that is the JsonReader
    // parameter.
    super(paramJsonName, paramMethod.getParameterTypes()[0]);
    ReflectionUtils.makeAccessible(paramMethod);
    setter = paramMethod;
  }

  public final void setValue(Object paramObject1, Object paramObject2)
  {
    try
    {
      setter.invoke(paramObject1, new Object[] { paramObject2 });
      return;
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      return;
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new JsonException(ReflectionUtils.unwrap(localInvocationTargetException));
    }
  }

  public final void readValue(Object paramObject, JsonReader paramJsonReader, JsonToken paramJsonToken)
  {
    try
    {
      setter.invoke(paramObject, new Object[] { paramJsonReader, paramJsonToken });
      return;
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      // An IllegalAccessException is ignored and nothing is set.
      return;
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      throw new JsonException(ReflectionUtils.unwrap(localInvocationTargetException));
    }
  }
}
