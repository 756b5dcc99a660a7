/*
 * Fixed-capacity stack of up to ten reusable instances, backed by an array and a live count.
 * acquire pops the most recently released entry. acquireOfType takes the first entry of the given
 * class and fills its slot with the last entry. release pushes an instance after rejecting one
 * already present by identity; none of these methods synchronize.
 */
package app.ui.listeners;

public class ObjectPool<T> implements TypedPool<T> {

    private final Object[] objects;
    /**
     * Count of live entries; the slots at index size and above are kept null.
     */
    private int size;

    public ObjectPool() {
        this.objects = new Object[10];
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        int lastIndex = size - 1;
        if (lastIndex >= 0) {
            final Object instance = objects[lastIndex];
            objects[lastIndex] = null;
            size--;
            return (T) instance;
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T acquireOfType(Class<? extends T> type) {
        if (size <= 0) {
            return null;
        }
        int index = -1;
        Object instance = null;
        int lastIndex = size - 1;
        final Object[] instances = objects;
        for (int i = 0; i <= lastIndex; i++) {
            instance = instances[i];
            if (type.isInstance(instance)) {
                index = i;
                break;
            }
        }
        if (index < 0) {
            return null;
        }
        // Moving the last entry into the freed slot keeps entries packed without shifting. For
        // example, with size 3 and a match at index 0, slot 0 receives slot 2's entry, slot 2 is
        // cleared and size becomes 2.
        if (index != lastIndex) {
            instances[index] = instances[lastIndex];
        }
        instances[lastIndex] = null;
        size--;
        return (T) instance;
    }

    @Override
    public boolean release(T instance) {
        boolean available = false;
        int lastIndex = size;
        final Object[] instances = objects;
        for (int i = 0; i < lastIndex; i++) {
            // The comparison is by identity, so an equal but distinct object is not treated as a
            // duplicate.
            if (instances[i] == instance) {
                available = true;
                break;
            }
        }
        if (available) {
            throw new IllegalStateException("Already in the pool!");
        }
        // When all ten slots are full, the instance is not stored and false is returned.
        if (size < instances.length) {
            instances[size] = instance;
            size++;
            return true;
        }
        return false;
    }
}
