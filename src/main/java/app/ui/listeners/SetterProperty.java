/*
 * Wraps an annotated method as a writer, matching the two shapes BeanMetadata registers. setValue
 * passes one value to a plain setter, and readValue passes the JsonReader and current JsonToken to
 * a custom method. An exception thrown by the bean method is unwrapped and rethrown as
 * JsonException, while an access failure returns without effect.
 */
package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class SetterProperty extends BaseProperty
  implements WritableProperty
{
  private final Method setter;

  SetterProperty(JsonName jsonName, Method method)
  {
    // The declared first parameter type: the value type for a plain setter, and the reader
    // parameter's type for a custom method.
    super(jsonName, method.getParameterTypes()[0]);
    ReflectionUtils.makeAccessible(method);
    setter = method;
  }

  public final void setValue(Object bean, Object value)
  {
    try
    {
      setter.invoke(bean, new Object[] { value });
      return;
    }
    catch (IllegalAccessException ignored)
    {
      return;
    }
    catch (InvocationTargetException e)
    {
      throw new JsonException(ReflectionUtils.unwrap(e));
    }
  }

  public final void readValue(Object bean, JsonReader reader, JsonToken token)
  {
    try
    {
      setter.invoke(bean, new Object[] { reader, token });
      return;
    }
    catch (IllegalAccessException ignored)
    {
      return;
    }
    catch (InvocationTargetException e)
    {
      throw new JsonException(ReflectionUtils.unwrap(e));
    }
  }
}
