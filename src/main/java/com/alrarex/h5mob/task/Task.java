package com.alrarex.h5mob.task;

/**
 * A piece of work that TaskExecutor runs off the main thread.
 */
public abstract class Task {

	public abstract void doWork();
}
