/*
 * Holds a public slot that executors fill with the Future of a submitted task.
 */
package app.ui.listeners;

import java.util.concurrent.Future;

public class FutureHolder {
    //异步实现
    public Future<?> future;
}
