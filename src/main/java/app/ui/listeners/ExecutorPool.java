package app.ui.listeners;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorPool {
    /**
     * Two single-thread executors; the array length and the modulus below must stay equal.
     */
    private static final ExecutorService[] executors = new ExecutorService[2];
    static AtomicInteger counter = new AtomicInteger(0);

    static {
        for (int i = 0; i < 2; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new NamedThreadFactory());
        }
    }

    // jobs with the same source value run in order on the same thread
    public static void submit(int source, Runnable job) {
        // Always 0 or 1: for source -3, -3 % 2 is -1 and abs gives 1.
        int index = Math.abs(source % 2);
        executors[index].submit(job);
    }
}
