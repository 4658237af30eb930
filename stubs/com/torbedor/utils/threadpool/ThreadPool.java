package com.torbedor.utils.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the reading app's worker pool (com.torbedor.utils.threadpool.ThreadPool): a
 * cached pool of daemon threads.
 */
public class ThreadPool {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "app-pool");
        thread.setDaemon(true);
        return thread;
    });

    /** Runs the task on a pool thread; an exception it throws reaches that thread's handler. */
    public static void submit(Runnable task) {
        EXECUTOR.execute(task);
    }
}
