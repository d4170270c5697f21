package com.alrarex.core.common.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs the SDK's blocking work (files, database, network) off the main thread. */
public class BackgroundExecutor {
    private static BackgroundExecutor instance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized BackgroundExecutor getInstance() {
        if (instance == null) {
            instance = new BackgroundExecutor();
        }
        return instance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
