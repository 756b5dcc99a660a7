/*
 * A FutureTask that copies both rethrow flags at construction and uses TaskOptions.DEFAULT for
 * null, so later changes to the options do not affect it. PriorityThreadPool.afterExecute reads
 * these flags.
 */
package app.ui.listeners;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** 异步任务 */
final class OptionedFutureTask<T> extends FutureTask<T> {
    /* ****************************
       * Configurations.
       *******************************/

    //是否抛出异常
    final boolean rethrowExecution;

    final boolean rethrowInterrupt;



    OptionedFutureTask(Callable<T> callable, TaskOptions options) {
        super(callable);

        if (options == null) {
            options = TaskOptions.DEFAULT;
        }

        this.rethrowExecution = options.executionErrorThrow;
        this.rethrowInterrupt = options.interruptThrow;
    }
}
