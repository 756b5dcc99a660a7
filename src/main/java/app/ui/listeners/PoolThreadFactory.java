/*
 * Creates pool threads numbered from a static counter. Rejected tasks are only logged in debug
 * mode, so they never run and no exception reaches the submitter.
 */
package app.ui.listeners;

import android.support.annotation.NonNull;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;

final class PoolThreadFactory implements RejectedExecutionHandler, ThreadFactory {
    //线程数
    private static long threadCount = 1;


    PoolThreadFactory() {}


    @NonNull
    @Override
    public final Thread newThread(@NonNull Runnable target) {
        return new PoolThread(target, nextThreadId());
    }

    @Override
    public final void rejectedExecution(Runnable data, ThreadPoolExecutor executor) {
        if (AppConfig.debugMode) {
            AppLogger.logDebug("test_thread_pool", "Task " + data.toString() + " rejected from " + executor.toString());
        }
    }

    /**
     * Synchronized on the class, so all factories share one sequence starting at 1 and never
     * repeat an id.
     */
    private static synchronized long nextThreadId() {
        return threadCount++;
    }
}
