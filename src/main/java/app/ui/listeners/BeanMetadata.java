package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

/**
 * Per-class reflection data: "readers" holds properties whose values are taken from a bean, and
 * "writers" holds properties that put values into one. Both maps are keyed by JsonName value.
 */
public final class BeanMetadata<T>
{
  private static final Class<?>[] NO_ARGS = new Class[0];
  private static final Map<Class, BeanMetadata> cache = new ArrayMap();
  private final Constructor<T> constructor;
  private final ArrayMap<String, SerializableProperty> readers;
  private final Class<T> type;
  private final ArrayMap<String, WritableProperty> writers = new ArrayMap();

  private BeanMetadata(Class<T> paramClass)
  {
    readers = new ArrayMap();
    type = paramClass;
    Constructor<T> localConstructor = null;
    try
    {
      // Only a no-arg constructor declared on the class itself is looked up. Without one the field
      // stays null and newInstance throws.
      localConstructor = paramClass.getDeclaredConstructor(new Class[0]);
      ReflectionUtils.makeAccessible(localConstructor);
    }
    catch (NoSuchMethodException localNoSuchMethodException)
    {
    }
    constructor = localConstructor;
    ArrayMap localArrayMap21 = readers;
    ArrayMap localArrayMap22 = writers;
    // Classes are walked in SuperclassIterable order. Every put is guarded by containsKey, so the
    // first class that registers a name keeps it.
    Iterator localIterator = new SuperclassIterable(paramClass).iterator();
    while (localIterator.hasNext())
    {
      Class localClass = (Class)localIterator.next();
      Field[] arrayOfField = localClass.getDeclaredFields();
      Method[] arrayOfMethod = localClass.getDeclaredMethods();
      if (arrayOfMethod != null)
      {
        int j = arrayOfMethod.length;
        for (int k = 0; k < j; k++)
        {
          Method localMethod = arrayOfMethod[k];
          if (localMethod != null)
          {
            JsonName localJsonName2 = (JsonName)localMethod.getAnnotation(JsonName.class);
            if (localJsonName2 != null)
            {
              String str = localJsonName2.value();
              // Custom methods are sorted by signature. (JsonWriter) becomes a reader and
              // (JsonReader, JsonToken) becomes a writer; any other signature is ignored.
              if (localJsonName2.custom())
              {
                Class[] arrayOfClass = localMethod.getParameterTypes();
                if (arrayOfClass != null)
                {
                  if ((arrayOfClass.length == 1) && (JsonWriter.class.isAssignableFrom(arrayOfClass[0])) && (!localArrayMap21.containsKey(str)))
                    localArrayMap21.put(str, new GetterProperty(localJsonName2, localMethod));
                  else if ((arrayOfClass.length == 2) && (JsonReader.class.isAssignableFrom(arrayOfClass[0])) && (JsonToken.class.isAssignableFrom(arrayOfClass[1])) && (!localArrayMap22.containsKey(str)))
                    localArrayMap22.put(str, new SetterProperty(localJsonName2, localMethod));
                }
              }
              else
              {
                Class localClass1 = localMethod.getReturnType();
                Class[] arrayOfClass = localMethod.getParameterTypes();
                if (arrayOfClass == null)
                  arrayOfClass = NO_ARGS;
                // A non-custom method with no parameters and a non-void return type is a getter.
                // Otherwise a method with exactly one parameter is a setter, whatever it returns.
                if ((arrayOfClass.length == 0) && (localClass1 != null) && (localClass1 != Void.TYPE) && (localClass1 != Void.class) && (!localArrayMap21.containsKey(str)))
                {
                  localArrayMap21.put(str, new GetterProperty(localJsonName2, localMethod));
                }
                else if ((arrayOfClass.length == 1) && (!localArrayMap22.containsKey(str)))
                {
                  localArrayMap22.put(str, new SetterProperty(localJsonName2, localMethod));
                }
              }
            }
          }
        }
      }
      // Methods are scanned before fields, so within one class an annotated method wins over a
      // field with the same name.
      if (arrayOfField != null)
      {
        int m = arrayOfField.length;
        for (int n = 0; n < m; n++)
        {
          Field localField = arrayOfField[n];
          if (localField == null)
            continue;
          JsonName localJsonName1 = (JsonName)localField.getAnnotation(JsonName.class);
          // Custom fields are skipped, because FieldProperty throws on the custom read and write
          // calls.
          if ((localJsonName1 == null) || (localJsonName1.custom()))
            continue;
          String str = localJsonName1.value();
          // One FieldProperty serves both directions and is put into each map only where the name
          // is still free.
          FieldProperty localFieldProperty = new FieldProperty(localJsonName1, localField);
          if (!localArrayMap21.containsKey(str))
            localArrayMap21.put(str, localFieldProperty);
          if (localArrayMap22.containsKey(str))
            continue;
          localArrayMap22.put(str, localFieldProperty);
        }
      }
    }
  }

  @NonNull
  public static synchronized <T> BeanMetadata<T> of(@NonNull T paramT)
  {
    BeanMetadata localBeanMetadata = of(paramT.getClass());
    return localBeanMetadata;
  }

  @NonNull
  public static synchronized <T> BeanMetadata<T> of(@NonNull Class<T> paramClass)
  {
    BeanMetadata localBeanMetadata2 = (BeanMetadata)cache.get(paramClass);
    if (localBeanMetadata2 == null)
    {
      Map localMap = cache;
      BeanMetadata localBeanMetadata1 = new BeanMetadata(paramClass);
      localBeanMetadata2 = localBeanMetadata1;
      localMap.put(paramClass, localBeanMetadata1);
    }
    return localBeanMetadata2;
  }

  public final T newInstance()
  {
    if (constructor == null)
      throw new RuntimeException("No suitable constructor for class [" + type.getName() + "]");
    return ReflectionUtils.newInstance(constructor);
  }

  public final WritableProperty findWriter(String paramString)
  {
    // A null name yields null rather than a lookup.
    if (paramString == null)
      return null;
    return (WritableProperty)writers.get(paramString);
  }

  @NonNull
  public final JsonIterable<SerializableProperty> readerIterator()
  {
    // A fresh iterator starting at index 0 is returned on each call.
    return new BeanPropertyIterator(readers, (byte)0);
  }
}
