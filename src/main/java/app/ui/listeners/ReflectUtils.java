package app.ui.listeners;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection helpers; each gives null instead of throwing.
 */
public final class ReflectUtils {

    /** An instance made through the no-arg constructor of the named class. */
    public static Object newInstance(String className) {
        try {
            Constructor<?> constructor = Class.forName(className).getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Throwable e) {
            return null;
        }
    }

    /** The method of the class or of a superclass, whatever its access. */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    /** Calls the object's method without arguments and gives its result. */
    public static Object invokeMethod(Object target, String name) {
        if (target == null) {
            return null;
        }
        Method method = findMethod(target.getClass(), name);
        if (method == null) {
            return null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(target);
        } catch (Throwable e) {
            return null;
        }
    }
}
