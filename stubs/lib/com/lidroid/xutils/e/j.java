// Stand-in for xUtils 2.x task.PriorityRunnable (obfuscated as com.lidroid.xutils.e.j), written for this project:
// a runnable with a priority; ordered by priority, then by creation.
package com.lidroid.xutils.e;

import java.util.concurrent.atomic.AtomicLong;

public class j implements Runnable, Comparable<j> {
	private static final AtomicLong counter = new AtomicLong();

	private final b priority;
	private final Runnable runnable;
	private final long sequence = counter.getAndIncrement();

	public j(b priority, Runnable runnable) {
		this.priority = priority == null ? b.DEFAULT : priority;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}

	@Override
	public int compareTo(j other) {
		int order = priority.compareTo(other.priority);
		return order != 0 ? order : Long.compare(sequence, other.sequence);
	}
}
