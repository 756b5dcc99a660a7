package app.ui.listeners;

import java.util.Iterator;

/**
 * Read-only iterator: remove is not supported.
 */
abstract class IteratorBase<T> implements Iterator<T> {

    @Override
    public void remove() {
        throw new UnsupportedOperationException("remove");
    }
}
