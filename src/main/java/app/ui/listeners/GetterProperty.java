/*
 * Wraps an annotated method as a reader, matching the two method shapes BeanMetadata registers as
 * readers. getValue calls a plain no-argument getter, and writeValue calls a custom method that
 * takes the JsonWriter and writes its own output.
 */
package app.ui.listeners;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class GetterProperty extends BaseProperty
  implements SerializableProperty
{
  private final Method getter;

  GetterProperty(JsonName jsonName, Method method)
  {
    // For a custom method this is whatever it returns, not the type of the value it writes.
    super(jsonName, method.getReturnType());
    ReflectionUtils.makeAccessible(method);
    getter = method;
  }

  public final Object getValue(Object bean)
  {
    return ReflectionUtils.invokeGetter(getter, bean);
  }

  public final void writeValue(Object bean, JsonWriter writer)
  {
    try
    {
      getter.invoke(bean, new Object[] { writer });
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
