/*
 * ObjectPool variant that wraps each pool operation in one private lock, so acquire, typed acquire
 * and release never interleave across threads.
 */
package app.ui.listeners;

public final class SynchronizedObjectPool<T> extends ObjectPool<T> {
    /**
     * The lock is private, so outside code synchronizing on the pool object cannot contend with
     * it.
     */
    private final Object lock = new Object();

    @Override
    public final T acquire() {
        synchronized (lock) {
            return super.acquire();
        }
    }

    @Override
    public final T acquireOfType(Class<? extends T> type) {
        synchronized (lock) {
            return super.acquireOfType(type);
        }
    }

    @Override
    public final boolean release(T instance) {
        synchronized (lock) {
            return super.release(instance);
        }
    }
}
