package com.alrarex.core.internal.task;

/**
 * A piece of work that a TokenRequester runs on a background thread: onStart, then fetchToken.
 */
public abstract class Task {
    public enum State {
        RUNNING, COMPLETED
    }

    public interface Listener {
        void onstateChanged(State state);
    }

    public abstract void pauseTask(boolean paused);

    public abstract void onStart();

    public abstract void fetchToken();
}
