package app.ui.listeners;

/**
 * Iterable over the binder's properties or subtypes.
 */
public interface JsonIterable<T> extends Iterable<T> {
}
