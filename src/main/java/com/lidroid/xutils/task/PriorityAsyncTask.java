package com.lidroid.xutils.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One-shot task: doInBackground runs on an executor thread, and the result and progress callbacks
 * are posted to the main thread through one shared handler.
 */
public abstract class PriorityAsyncTask<Params, Progress, Result> implements TaskHandler {

    private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;

    /**
     * Shared by every instance and bound to the main looper, so each message carries its owning
     * task.
     */
    private static final InternalHandler sHandler = new InternalHandler();

    public static final Executor sDefaultExecutor = new PriorityExecutor();

    /**
     * Set by the first executeOnExecutor call, and any later call throws instead of running the
     * task again.
     */
    private volatile boolean mExecuteInvoked = false;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * Set by the callable as soon as it starts on a worker thread. After that, the result comes
     * only from the callable and never from the future's done().
     */
    final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final WorkerRunnable<Params, Result> mWorker = new PriorityAsyncTaskWorker(this);
    private final FutureTask<Result> mFuture = new PriorityAsyncTaskFuture(this, mWorker);
    private Priority priority;

    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    //------------callbacks

    /**
     * Runs on the calling thread before the task is handed to the executor.
     */
    protected void onPreExecute() {
    }

    /**
     * Runs on the main thread with the result of {@link #doInBackground}
     * when the task was not cancelled.
     *
     * @param result The result computed by {@link #doInBackground}.
     */
    protected void onPostExecute(Result result) {
    }

    /**
     * Runs on the main thread when {@link #publishProgress} is invoked.
     *
     * @param values The values indicating progress.
     */
    protected void onProgressUpdate(Progress... values) {
    }

    /**
     * Runs on the main thread instead of {@link #onPostExecute} when the task
     * was cancelled. The default implementation invokes {@link #onCancelled()}.
     *
     * @param result The result, if any, can be null.
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Invoked by the default implementation of {@link #onCancelled(Object)}.
     */
    protected void onCancelled() {
    }

    // ---------more operation

    /**
     * Returns <tt>true</tt> once {@link #cancel(boolean)} has been called.
     */
    @Override
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    /**
     * Marks this task as cancelled and attempts to cancel its future.
     *
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
     *                              task should be interrupted
     * @return <tt>false</tt> if the future could not be cancelled
     */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        mCancelled.set(true);
        // Set before mFuture.cancel is invoked. isCancelled() therefore reports true even when
        // cancel returns false because the work already finished, and the result is then routed to
        // onCancelled(Result).
        return mFuture.cancel(mayInterruptIfRunning);
    }

    //-------------impl interface TaskHandler
    @Override
    public boolean supportPause() {
        return false;
    }

    @Override
    public boolean supportResume() {
        return false;
    }

    @Override
    public boolean supportCancel() {
        return true;
    }

    @Override
    public void pause() {
        // do nothing
    }

    @Override
    public void resume() {
        // do nothing
    }

    @Override
    public void cancel() {
        // Cancelling through TaskHandler always interrupts the running thread.
        cancel(true);
    }

    @Override
    public boolean isPaused() {
        return false;
    }

    //---------- public methods
    /**
     * Waits if necessary for the computation to complete, and then
     * retrieves its result.
     */
    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }


    /**
     * Waits if necessary for at most the given time for the computation
     * to complete, and then retrieves its result, if available.
     */
    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    public final PriorityAsyncTask<Params, Progress, Result> execute(Params... params) {
        return executeOnExecutor(sDefaultExecutor, params);
    }

    public final PriorityAsyncTask<Params, Progress, Result> executeOnExecutor(Executor exec,
                                                Params... params) {
        if (mExecuteInvoked)
            throw new IllegalStateException("Cannot execute task:"
                    + " the task is already executed.");

        // Order matters: the task is marked executed first, then onPreExecute() runs on the calling thread,
        // and the params are stored on the callable before it is handed to the executor.
        mExecuteInvoked = true;
        onPreExecute();
        mWorker.mParams = params;
        exec.execute(new PriorityRunnable(priority, mFuture));

        return this;
    }

    /**
     * Runs the runnable on {@link #sDefaultExecutor} with Priority.DEFAULT.
     */
    public static void execute(Runnable runnable) {
        execute(runnable, Priority.DEFAULT);
    }

    /**
     * Runs the runnable on {@link #sDefaultExecutor} with the given priority.
     */
    public static void execute(Runnable runnable, Priority priority) {
        // Runs the plain runnable on the shared executor, wrapped the same way as a task's future.
        sDefaultExecutor.execute(new PriorityRunnable(priority, runnable));
    }

    /**
     * Posts progress values to {@link #onProgressUpdate} on the main thread,
     * unless the task has been cancelled.
     */
    protected final void publishProgress(Progress... values) {
        // Progress reported after cancellation is dropped.
        if (!isCancelled()) {
            sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
        }
    }
    //---------------- private

    /**
     * Posts the result only if {@link #doInBackground} was never invoked.
     */
    void postResultIfNotInvoked(Result result) {
        // Only a task cancelled before its callable started reaches the post below. Otherwise the
        // callable has already posted the result.
        if (mTaskInvoked.get()) {
            return;
        }
        postResult(result);
    }

    Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result));
        message.sendToTarget();
        return result;
    }


    /**
     * Main thread. Any cancelled task goes to onCancelled(Result) even if it computed a result.
     */
    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
    }

    /**
     * Performs the work on a background thread.
     */
    protected abstract Result doInBackground(Params... params);

    //---------- inner class

    private static class AsyncTaskResult<Data> {
        final PriorityAsyncTask mTask;
        final Data[] mData;

        AsyncTaskResult(PriorityAsyncTask owner, Data... data) {
            this.mTask = owner;
            this.mData = data;
        }
    }

    private static class InternalHandler extends Handler {
        private InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message message) {
            AsyncTaskResult result = (AsyncTaskResult) message.obj;
            switch (message.what) {
                case MESSAGE_POST_RESULT:
                    // A result is wrapped as a one-element array, so only index 0 is read.
                    result.mTask.finish(result.mData[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.mTask.onProgressUpdate(result.mData);
                    break;
            }
        }
    }

    abstract static class WorkerRunnable<Params, Result> implements Callable<Result> {
        Params[] mParams;

        WorkerRunnable() {
        }
    }
}
