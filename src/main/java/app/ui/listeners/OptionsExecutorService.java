package app.ui.listeners;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/*
    Executor 服务
 */
public interface OptionsExecutorService extends ExecutorService
{
    <T> Future<T> submitWithOptions(Runnable task, TaskOptions options);
}
