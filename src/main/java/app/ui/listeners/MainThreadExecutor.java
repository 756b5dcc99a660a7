/*
 * Runs tasks on Android's main thread as an ExecutorService that never shuts down. execute runs a
 * task in place when the caller is already on the main looper. It posts the task to a main-looper
 * Handler when the caller is elsewhere, or when the task is a MainThreadRunnable. submit wraps
 * tasks through newTaskFor and records the Future on TrackedRunnable tasks.
 */
package app.ui.listeners;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.TimeUnit;

/** main thread executor. */
public final class MainThreadExecutor extends AbstractExecutorService {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    @Override
    public final void execute(@NonNull Runnable task) {
        // Compares loopers to detect the main thread. A thread without a looper gets null, which
        // never matches.
        boolean callerThread = (Looper.getMainLooper() == Looper.myLooper());
        // 已在主线程且不是 MainThreadRunnable 时直接执行, 否则投递到主线程
        boolean runInPlace = callerThread && !(task instanceof MainThreadRunnable);

        if (runInPlace) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    /**
     * No-op: the executor cannot stop, so isShutdown and isTerminated always report false.
     */
    @Deprecated
    @Override
    public final void shutdown() {}

    @Deprecated
    @NonNull
    @Override
    public final List<Runnable> shutdownNow() {
        return EmptyRunnables.EMPTY;
    }

    @Override
    public final boolean isShutdown() {
        return false;
    }

    @Override
    public final boolean isTerminated() {
        return false;
    }

    @Deprecated
    @Override
    public final boolean awaitTermination(long timeout, @NonNull TimeUnit unit) {
        // Returns false at once without waiting.
        return false;
    }

    /**
     * The Future that submit hands to execute. It stays a MainThreadRunnable when its task is one,
     * so it is still posted, and a TrackedRunnable gets it before it can run.
     */
    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Runnable task, T value) {
        RunnableFuture<T> future = task instanceof MainThreadRunnable
                ? new MainThreadFutureTask<>(task, value) : super.newTaskFor(task, value);
        if (task instanceof TrackedRunnable) {
            ((TrackedRunnable) task).future = future;
        }
        return future;
    }

    /**
     * Exists only to carry the MainThreadRunnable marker, so execute posts the wrapper instead of
     * running it in place.
     */
    private static final class MainThreadFutureTask<T> extends FutureTask<T> implements MainThreadRunnable {
        MainThreadFutureTask(Runnable task, T value) {
            super(task, value);
        }
    }

    @Override
    public final Future<?> submit(Runnable task) {
        // super.submit gets the Future from newTaskFor, which has already stored it on a
        // TrackedRunnable; this stores the same object again.
        Future<?> future = super.submit(task);
        if (task instanceof TrackedRunnable) {
            ((TrackedRunnable) task).future = future;
        }

        return future;
    }

    @Override
    public final <T> Future<T> submit(Runnable task, T result) {
        Future<T> future = super.submit(task, result);
        if (task instanceof TrackedRunnable) {
            ((TrackedRunnable) task).future = future;
        }

        return future;
    }
}
