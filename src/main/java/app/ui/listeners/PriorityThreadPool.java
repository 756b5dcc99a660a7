/*
 * Thread pool that wraps every submitted task as an OptionedFutureTask, so per-task options decide
 * whether a failed result is rethrown from the worker after it runs. Its size comes from the
 * processor count, the queue holds 128 tasks, and one shared PoolThreadFactory creates threads and
 * handles rejections. Each submit variant rejects null and stores the returned Future on tasks
 * that are FutureHolders. afterExecute checks finished, uncancelled OptionedFutureTasks and
 * rethrows their failure wrapped in ExceptionWrapperException when their flags ask for it.
 */
package app.ui.listeners;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.NonNull;

import com.dorsalia.instrument.exception.ExceptionWrapperException;
import com.dorsalia.instrument.exception.NullException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** 优先线程池 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public final class PriorityThreadPool extends ThreadPoolExecutor implements OptionsExecutorService {
    //线程工厂
    private final static PoolThreadFactory poolHandler = new PoolThreadFactory();
    //空闲线程存活时间单位
    private final static TimeUnit keepAliveUnit = TimeUnit.SECONDS;
    //线程核心大小
    private final static int corePoolSize;
    //线程最大大小
    private final static int maxPoolSize;


    /** 固定线程上限 */
    static {
        int processor = Runtime.getRuntime().availableProcessors();
        // Example: 4 processors give a core of 8 and a maximum of 32; a count of 1 or less gives 2
        // and 8.
        if (processor <= 1) {
            processor = 1;
        }

        corePoolSize = processor * 2;
        maxPoolSize = corePoolSize * 4;
    }



    /**
     * Threads above the core size end after one idle second. ThreadPoolExecutor adds threads
     * beyond the core only once the 128-slot queue is full.
     */
    public PriorityThreadPool() {
        super(
                corePoolSize,
                maxPoolSize,
                1,
                keepAliveUnit,
                // 等待队列
                new LinkedBlockingQueue<Runnable>(128),
                poolHandler,
                poolHandler
        );
    }



    @Override
    public final <T> Future<T> submit(@NonNull Runnable task, T result) {
        // Checked at runtime despite @NonNull; NullException is thrown before anything is queued.
        if (task == null) {
            // 提交任务不能为 null
            throw new NullException("submit task can not be null");
        }

        return attachFuture(
                super.submit(task, result),
                task
        );
    }

    @NonNull
    @Override
    public final Future<?> submit(@NonNull Runnable task) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }

        return attachFuture(
                super.submit(task),
                task
        );
    }

    @NonNull
    @Override
    public final <T> Future<T> submit(@NonNull Callable<T> task) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }

        return attachFuture(
                super.submit(task),
                task
        );
    }

    //无返回
    @Override
    public final <T> Future<T> submitWithOptions(@NonNull Runnable task, TaskOptions options) {
        if (task == null) {
            throw new NullException("submit task can not be null");
        }

        // 任务封装
        RunnableFuture<T> future = newFutureTask(Executors.callable(task, null), options);
        execute(future);

        return attachFuture(future, task);
    }

    /** 创建异步任务 */
    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {
        // Every other submit path reaches newFutureTask with null options, so it gets DEFAULT,
        // whose flags start false.
        return newTaskFor(Executors.callable(runnable, value));
    }

    @Override
    protected final <T> RunnableFuture<T> newTaskFor(Callable<T> callable) {
        return newFutureTask(callable, null);
    }

    private static <T> RunnableFuture<T> newFutureTask(Callable<T> callable, TaskOptions options) {
        return new OptionedFutureTask<T>(callable, options);
    }

    @Override
    protected final void afterExecute(Runnable task, Throwable sourceError) {
        super.afterExecute(task, sourceError);
        // sourceError is set only for exceptions escaping run itself. FutureTask catches its
        // task's exceptions, so failures of wrapped tasks are found through get below.
        if (sourceError != null) {
            // 出错就直接返回
            return;
        }

        if (!(task instanceof OptionedFutureTask<?>)) {
            // 只检查 OptionedFutureTask 的结果
            return;
        }

        OptionedFutureTask<?> future = (OptionedFutureTask<?>) task;
        // Cancelled tasks are skipped because get would throw CancellationException, which neither
        // catch handles.
        if (future.isDone() && !future.isCancelled()) {
            boolean throwExecutionError = future.rethrowExecution;
            boolean throwInterrupted = future.rethrowInterrupt;

            if (throwExecutionError || throwInterrupted) {
                try {
                    // Does not block, since the task is done; it only rethrows the stored outcome.
                    // Example: with enableExecutionErrorThrow, a body that threw
                    // IllegalStateException surfaces here as ExecutionException.
                    future.get();
                } catch (InterruptedException e) {
                    if (AppConfig.debugMode) {
                        AppLogger.logDebug("test_thread_pool", "InterruptedException: ", e);
                    }

                    if (throwInterrupted) {
                        // Throwing from afterExecute ends this worker thread; the pool starts
                        // replacements as needed.
                        throw new ExceptionWrapperException(e);
                    }
                } catch (ExecutionException e) {
                    if (AppConfig.debugMode) {
                        AppLogger.logDebug("test_thread_pool", "ExecutionException: ", e);
                    }

                    if (throwExecutionError) {
                        throw new ExceptionWrapperException(e);
                    }
                }
            }
        }
    }



    /*
        将 future 记录到任务中
     */
    private static <T> Future<T> attachFuture(Future<T> future, Object task) {
        // Only FutureHolder tasks, including TrackedRunnable and VoidTask, receive their Future.
        // For submitWithOptions the Future stored is the OptionedFutureTask itself.
        if (task instanceof FutureHolder) {
            ((FutureHolder) task).future = future;
        }

        return future;
    }
}
