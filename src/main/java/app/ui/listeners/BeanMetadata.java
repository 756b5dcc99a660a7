/*
 * Builds, per class, a reflective map of JSON-named readers and writers plus the class's
 * no-argument constructor, and caches it. The constructor visits each class yielded by
 * SuperclassIterable. Within each class it scans methods before fields, and the first property
 * registered under a name is kept. So a method beats a field of the same name in that class, and
 * the class visited first beats later ones. of() is the entry point and caches each result, so the
 * scan runs once per class; findWriter and readerIterator serve later lookups.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.obvotra.android.json.annotations.JsonName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Map;

public final class BeanMetadata<T>
{
  /**
   * Substituted when getParameterTypes returns null, so the length checks below never meet null.
   */
  private static final Class<?>[] NO_ARGS = new Class[0];
  /**
   * Both of() overloads are static synchronized, so every access to this map is serialised on the
   * class.
   */
  private static final Map<Class, BeanMetadata> cache = new ArrayMap();
  private final Constructor<T> constructor;
  /**
   * Keyed by JSON name; holds getters, custom writer methods and fields used when serialising a
   * bean.
   */
  private final ArrayMap<String, SerializableProperty> readers;
  private final Class<T> type;
  /**
   * Keyed by JSON name; holds setters, custom reader methods and fields used when binding JSON
   * into a bean.
   */
  private final ArrayMap<String, WritableProperty> writers = new ArrayMap();

  private BeanMetadata(Class<T> beanClass)
  {
    readers = new ArrayMap();
    type = beanClass;
    Constructor<T> noArgConstructor = null;
    try
    {
      // A missing no-argument constructor is tolerated here; constructor stays null and
      // newInstance fails only when an instance is actually requested.
      noArgConstructor = beanClass.getDeclaredConstructor(new Class[0]);
      ReflectionUtils.makeAccessible(noArgConstructor);
    }
    catch (NoSuchMethodException ignored)
    {
    }
    constructor = noArgConstructor;
    Iterator classes = new SuperclassIterable(beanClass).iterator();
    while (classes.hasNext())
    {
      Class currentClass = (Class)classes.next();
      Field[] fields = currentClass.getDeclaredFields();
      Method[] methods = currentClass.getDeclaredMethods();
      if (methods != null)
      {
        int methodCount = methods.length;
        for (int i = 0; i < methodCount; i++)
        {
          Method method = methods[i];
          if (method != null)
          {
            JsonName jsonName = method.getAnnotation(JsonName.class);
            if (jsonName != null)
            {
              String name = jsonName.value();
              // A custom method handles its own JSON. A single JsonWriter parameter makes it a
              // reader, a JsonReader plus JsonToken pair makes it a writer, and any other shape is
              // ignored.
              if (jsonName.custom())
              {
                Class[] parameterTypes = method.getParameterTypes();
                if (parameterTypes != null)
                {
                  if ((parameterTypes.length == 1) && (JsonWriter.class.isAssignableFrom(parameterTypes[0])) && (!readers.containsKey(name)))
                    readers.put(name, new GetterProperty(jsonName, method));
                  else if ((parameterTypes.length == 2) && (JsonReader.class.isAssignableFrom(parameterTypes[0])) && (JsonToken.class.isAssignableFrom(parameterTypes[1])) && (!writers.containsKey(name)))
                    writers.put(name, new SetterProperty(jsonName, method));
                }
              }
              else
              {
                Class returnType = method.getReturnType();
                Class[] parameterTypes = method.getParameterTypes();
                if (parameterTypes == null)
                  parameterTypes = NO_ARGS;
                // A plain no-argument method with a non-void return becomes a reader, and any
                // one-argument method becomes a writer whatever it returns. For example, int
                // getAge() is a reader and void setAge(int) a writer, while a no-argument void
                // method matches neither branch and is dropped.
                if ((parameterTypes.length == 0) && (returnType != null) && (returnType != Void.TYPE) && (returnType != Void.class) && (!readers.containsKey(name)))
                {
                  readers.put(name, new GetterProperty(jsonName, method));
                }
                else if ((parameterTypes.length == 1) && (!writers.containsKey(name)))
                {
                  writers.put(name, new SetterProperty(jsonName, method));
                }
              }
            }
          }
        }
      }
      if (fields != null)
      {
        int fieldCount = fields.length;
        for (int i = 0; i < fieldCount; i++)
        {
          Field field = fields[i];
          if (field == null)
            continue;
          JsonName jsonName = field.getAnnotation(JsonName.class);
          // Custom fields are skipped entirely, since FieldProperty throws on both custom read and
          // custom write.
          if ((jsonName == null) || (jsonName.custom()))
            continue;
          String name = jsonName.value();
          // One FieldProperty serves as both reader and writer, and each slot is filled only if no
          // method or earlier class already claimed the name.
          FieldProperty property = new FieldProperty(jsonName, field);
          if (!readers.containsKey(name))
            readers.put(name, property);
          if (writers.containsKey(name))
            continue;
          writers.put(name, property);
        }
      }
    }
  }

  @NonNull
  public static synchronized <T> BeanMetadata<T> of(@NonNull T bean)
  {
    // Delegates to the class overload, so the cache key is the runtime class, not the declared
    // type of the argument.
    BeanMetadata metadata = of(bean.getClass());
    return metadata;
  }

  @NonNull
  public static synchronized <T> BeanMetadata<T> of(@NonNull Class<T> beanClass)
  {
    // The first call for a class builds and stores its metadata; every later call returns that
    // same instance.
    BeanMetadata metadata = cache.get(beanClass);
    if (metadata == null)
    {
      metadata = new BeanMetadata(beanClass);
      cache.put(beanClass, metadata);
    }
    return metadata;
  }

  public final T newInstance()
  {
    if (constructor == null)
      throw new RuntimeException("No suitable constructor for class [" + type.getName() + "]");
    return ReflectionUtils.newInstance(constructor);
  }

  public final WritableProperty findWriter(String name)
  {
    // A null name returns null without touching the map.
    if (name == null)
      return null;
    return writers.get(name);
  }

  @NonNull
  public final JsonIterable<SerializableProperty> readerIterator()
  {
    // Every call returns a new walker whose size is taken from readers at this moment; the byte
    // argument only selects the package-visible constructor.
    return new BeanPropertyIterator(readers, (byte)0);
  }
}
