package com.alrarex.h5mob.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each posted Task on a background thread.
 */
public class TaskExecutor {

	private static TaskExecutor instance;
	private final ExecutorService pool = Executors.newCachedThreadPool();

	public static synchronized TaskExecutor getInstance() {
		if (instance == null) {
			instance = new TaskExecutor();
		}
		return instance;
	}

	public void post(final Task task) {
		pool.execute(new Runnable() {
			public void run() {
				task.doWork();
			}
		});
	}
}
