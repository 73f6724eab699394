// Stand-in for xUtils 2.x com.lidroid.xutils.task.PriorityRunnable: a runnable with a priority; ordered by
// priority, then by creation.
package com.lidroid.xutils.task;

import java.util.concurrent.atomic.AtomicLong;

public class PriorityRunnable implements Runnable, Comparable<PriorityRunnable> {
	private static final AtomicLong counter = new AtomicLong();

	private final Priority priority;
	private final Runnable runnable;
	private final long sequence = counter.getAndIncrement();

	public PriorityRunnable(Priority priority, Runnable runnable) {
		this.priority = priority == null ? Priority.DEFAULT : priority;
		this.runnable = runnable;
	}

	@Override
	public void run() {
		runnable.run();
	}

	@Override
	public int compareTo(PriorityRunnable other) {
		int order = priority.compareTo(other.priority);
		return order != 0 ? order : Long.compare(sequence, other.sequence);
	}
}
