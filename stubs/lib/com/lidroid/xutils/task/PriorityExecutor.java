// Stand-in for xUtils 2.x com.lidroid.xutils.task.PriorityExecutor: five worker threads taking queued runnables
// by priority (see PriorityRunnable).
package com.lidroid.xutils.task;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityExecutor implements Executor {
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public PriorityExecutor() {
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void execute(Runnable runnable) {
		executor.execute(runnable instanceof PriorityRunnable ? runnable : new PriorityRunnable(Priority.DEFAULT, runnable));
	}
}
