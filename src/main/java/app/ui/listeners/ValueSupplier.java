package app.ui.listeners;

/** Valued runnable task. */
public interface ValueSupplier<T> {
    /** Executes the task and returns a value. */
    T get();
}
