package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Wraps an annotated getter. A custom getter takes a single JsonWriter and writes its value
 * itself.
 */
public final class GetterProperty extends BaseProperty
  implements SerializableProperty
{
  private final Method getter;

  GetterProperty(JsonName paramJsonName, Method paramMethod)
  {
    super(paramJsonName, paramMethod.getReturnType());
    ReflectionUtils.makeAccessible(paramMethod);
    getter = paramMethod;
  }

  public final Object getValue(Object paramObject)
  {
    // For non-custom getters, the call takes no arguments.
    return ReflectionUtils.invokeGetter(getter, paramObject);
  }

  public final void writeValue(Object paramObject, JsonWriter paramJsonWriter)
  {
    try
    {
      // For custom getters, the writer is passed as the only argument.
      getter.invoke(paramObject, new Object[] { paramJsonWriter });
      return;
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      return;
    }
    catch (InvocationTargetException localInvocationTargetException)
    {
      // The method's own exception is unwrapped before being wrapped in JsonException.
      throw new JsonException(ReflectionUtils.unwrap(localInvocationTargetException));
    }
  }
}
