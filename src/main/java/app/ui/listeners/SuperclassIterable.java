package app.ui.listeners;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A class followed by its superclasses, subclass first; Object is left out.
 */
final class SuperclassIterable implements Iterable<Class> {

    private final Class start;

    SuperclassIterable(Class start) {
        this.start = start;
    }

    @Override
    public Iterator<Class> iterator() {
        return new IteratorBase<Class>() {
            private Class next = start;

            @Override
            public boolean hasNext() {
                return next != null && next != Object.class;
            }

            @Override
            public Class next() {
                if (!hasNext()) {
                    throw new NoSuchElementException();
                }
                Class current = next;
                next = current.getSuperclass();
                return current;
            }
        };
    }
}
