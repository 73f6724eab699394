// Stand-in for xUtils 2.x com.lidroid.xutils.task.TaskHandler: what a task supports (pause, resume, cancel)
// and its state.
package com.lidroid.xutils.task;

public interface TaskHandler {
	boolean supportPause();

	boolean supportResume();

	boolean supportCancel();

	void pause();

	void resume();

	void cancel();

	boolean isPaused();

	boolean isCancelled();
}
