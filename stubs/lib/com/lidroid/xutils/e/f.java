// Stand-in for xUtils 2.x task.PriorityExecutor (obfuscated as com.lidroid.xutils.e.f), written for this project:
// five worker threads taking queued runnables by priority (see j).
package com.lidroid.xutils.e;

import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class f implements Executor {
	private final ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 5, 1, TimeUnit.SECONDS,
			new PriorityBlockingQueue<Runnable>());

	public f() {
		executor.allowCoreThreadTimeOut(true);
	}

	@Override
	public void execute(Runnable runnable) {
		executor.execute(runnable instanceof j ? runnable : new j(b.DEFAULT, runnable));
	}
}
