package app.ui.listeners;

import java.io.Closeable;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reflection calls of the JSON binder, with checked exceptions turned into JsonException.
 */
final class ReflectionUtils {

    private ReflectionUtils() {
    }

    static void makeAccessible(AccessibleObject object) {
        if (!object.isAccessible()) {
            object.setAccessible(true);
        }
    }

    static <T> T newInstance(Constructor<T> constructor) {
        try {
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            throw new JsonException(unwrap(e));
        } catch (Exception e) {
            throw new JsonException(e);
        }
    }

    static Object readField(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new JsonException(e);
        }
    }

    static Object invokeGetter(Method method, Object object) {
        try {
            return method.invoke(object);
        } catch (InvocationTargetException e) {
            throw new JsonException(unwrap(e));
        } catch (IllegalAccessException e) {
            throw new JsonException(e);
        }
    }

    static Throwable unwrap(InvocationTargetException e) {
        Throwable cause = e.getTargetException();
        return cause == null ? e : cause;
    }

    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
        }
    }
}
