/*
 * Creates threads named RepeaterThread:N, taking N from the shared ExecutorPool counter so each
 * new thread gets the next number.
 */
package app.ui.listeners;

import java.util.concurrent.ThreadFactory;

final class NamedThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        String name = String.format("RepeaterThread:%d", ExecutorPool.counter.getAndIncrement());
        return new Thread(runnable, name);
    }
}
