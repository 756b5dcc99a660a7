/*
 * A pooled, general-purpose event carrying a type code plus five slots each of int, long, boolean
 * and object data. obtain reuses an instance from a shared synchronized pool when one is
 * available, otherwise it creates one, then stamps the type and the time. dispose clears every
 * slot and returns the instance to the pool. Instances order by the time they were created or last
 * obtained.
 */
package app.ui.listeners;

import com.dorsalia.instrument.exception.BasicRuntimeException;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class Event implements Comparable, Disposable {

    private static final TypedPool<Event> POOL = new SynchronizedObjectPool<>();
    public int type;
    public int intValue1;
    public int intValue2;
    public int intValue3;
    public int intValue4;
    public int intValue5;
    public long longValue1;
    public long longValue2;
    public long longValue3;
    public long longValue4;
    public long longValue5;
    public boolean flag1;
    public boolean flag2;
    public boolean flag3;
    public boolean flag4;
    public boolean flag5;
    public Object obj1;
    public Object obj2;
    public Object obj3;
    public Object obj4;
    public Object obj5;
    private boolean recycled;
    private long timestamp;

    public Event() {
        recycled = false;
        timestamp = -1L;
        timestamp = TimeUtils.now();
    }

    public static <T extends Event> T obtain(int eventType) {
        return obtain(eventType, null);
    }

    public static Event obtain() {
        return obtain(0, null);
    }

    /**
     * A null class means a plain Event. Any other class is taken from the pool by type or built
     * through its no-argument constructor. Pooled instances only get there through dispose, so
     * they arrive with all slots cleared; type, the recycled flag and the timestamp are reset
     * here.
     */
    public static <T extends Event> T obtain(int type, Class<T> clazz) {
        boolean genericClass = clazz == null;


        Event event = genericClass ? POOL.acquire() : POOL.acquireOfType(clazz);
        try {
            if (event == null) {
                event = genericClass ? new Event() : newInstance(clazz);
            }
        } catch (Exception e) {
            // Failures from newInstance are wrapped again here, together with the requested class.
            throw new BasicRuntimeException("obtain event fail, event class is: " + clazz, e);
        }

        event.type = type;
        event.recycled = false;
        event.timestamp = TimeUtils.now();
        // Unchecked cast: with a null class the result is a plain Event, so assigning it to a
        // subclass type fails at the call site.
        return (T) event;
    }

    @Override
    public final void dispose() {
        // The disposed mark is set before clearing, so isDisposed reports true even if the pool
        // release below fails.
        recycled = true;

        obj1 = obj2 = obj3 = obj4 = obj5 = null;

        intValue1 = intValue2 = intValue3 = intValue4 = intValue5 = 0;

        longValue1 = longValue2 = longValue3 = longValue4 = longValue5 = 0;

        flag1 = flag2 = flag3 = flag4 = flag5 = false;

        // A failing release is swallowed, leaving the event cleared but not pooled.
        try {
            POOL.release(this);
        } catch (Exception e) {
            // ignore
        }

    }

    @Override
    public final boolean isDisposed() {
        return recycled;
    }

    private static Event newInstance(Class<? extends Event> clazz) {
        try {
            Constructor<? extends Event> constructor = clazz.getDeclaredConstructor();
            // Allows subclasses whose no-argument constructor is private or package-private.
            if (!constructor.isAccessible()) {
                constructor.setAccessible(true);
            }

            return constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new BasicRuntimeException("You must supply a no params constructor for Event Class: " + clazz, e);
        } catch (IllegalAccessException e) {
            throw new BasicRuntimeException(e);
        } catch (InstantiationException e) {
            throw new BasicRuntimeException(e);
        } catch (InvocationTargetException e) {
            // Rethrows the constructor's own exception rather than the reflection wrapper.
            throw new BasicRuntimeException(e.getTargetException());
        }
    }

    @Override
    public int compareTo(Object another) {
        Event argEvent = (Event) another;
        // Earlier timestamps sort first; for example, 100 against 250 gives -1. Comparing with a
        // non-Event throws ClassCastException.
        return this.timestamp < argEvent.timestamp ? -1 : (this.timestamp == argEvent.timestamp ? 0 : 1);
    }
}
