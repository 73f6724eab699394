/*
 * Callable the task's future runs on an executor thread: it runs doInBackground with the params
 * executeOnExecutor stored, then posts the result to the main thread.
 */
package com.lidroid.xutils.task;

class PriorityAsyncTaskWorker extends PriorityAsyncTask.WorkerRunnable {

    final PriorityAsyncTask task;

    PriorityAsyncTaskWorker(PriorityAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // Set before the work starts, so postResultIfNotInvoked skips posting a second result.
        task.mTaskInvoked.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return task.postResult(task.doInBackground(mParams));
    }
}
