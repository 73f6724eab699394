/*
 * Wraps a task's callable so that, once it finishes, the outcome is handed back to the owning task
 * through postResultIfNotInvoked. A normal result is passed on, and a cancellation passes null. An
 * interrupt is only logged and posts nothing.
 */
package com.lidroid.xutils.task;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class PriorityAsyncTaskFuture extends FutureTask {
    final PriorityAsyncTask task;

    PriorityAsyncTaskFuture(PriorityAsyncTask task, Callable callable) {
        super(callable);
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void done() {
        try {
            // get() does not block here, because done() runs only after the computation has
            // completed or been cancelled.
            task.postResultIfNotInvoked(get());
        } catch (InterruptedException ie) {
            com.lidroid.xutils.util.LogUtils.d(ie.getMessage());
        } catch (ExecutionException ee) {
            String message = "An error occured while executing doInBackground()";
            // A failure inside doInBackground(Object[]) is rethrown on the worker thread and no result is
            // posted.
            throw new RuntimeException(message, ee.getCause());
        } catch (CancellationException exception) {
            task.postResultIfNotInvoked(null);
        }
    }
}
