package com.alrarex.core.internal.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a token task on a background thread and tells its listener each state.
 */
public class TokenRequester {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public TokenRequester(Context context) {
    }

    public void execute(final Task task, final Task.Listener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                listener.onstateChanged(Task.State.RUNNING);
                task.onStart();
                task.fetchToken();
                listener.onstateChanged(Task.State.COMPLETED);
            }
        });
    }
}
