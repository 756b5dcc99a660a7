/*
 * Pool worker named with a sequence number; it lowers itself to background priority before running
 * its target.
 */
package app.ui.listeners;

import android.os.Process;

final class PoolThread extends Thread {
    PoolThread(Runnable target, long threadId) {
        super(
                target,
                "ThreadPool|Thread#" + threadId
        );
    }



    @Override
    public final void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        super.run();
    }
}
