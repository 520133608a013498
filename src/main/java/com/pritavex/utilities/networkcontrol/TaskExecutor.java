package com.pritavex.utilities.networkcontrol;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the utilities' network tasks off the calling thread, on a shared pool.
 */
public class TaskExecutor {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * @param name the task's name, given to its thread while it runs
     */
    public static void execute(final Runnable task, final String name) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(name);
                task.run();
            }
        });
    }
}
