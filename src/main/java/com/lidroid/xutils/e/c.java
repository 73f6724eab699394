package com.lidroid.xutils.e;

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
 * One-shot background task: c(Object[]) runs on an executor and the result and progress callbacks
 * are posted to the main thread through one shared handler.
 */
public abstract class c<Params, Progress, Result> implements k {

    private static final int a = 1;
    private static final int b_3 = 2;

    /**
     * Shared by every instance and bound to the main looper, so each message carries its owning
     * task.
     */
    private static final b c_3 = new b();

    public static final Executor l = new f();

    /**
     * Set by the first a(Executor, Object[]) call; any later call throws instead of running the
     * task again.
     */
    private volatile boolean f_3 = false;

    private final AtomicBoolean g = new AtomicBoolean();
    /**
     * Set by the callable as soon as it starts on a worker thread. After that, the result comes
     * only from the callable and never from the future's done().
     */
    final AtomicBoolean h = new AtomicBoolean();

    private final c_2<Params, Result> d_3 = new d(this);
    private final FutureTask<Result> e = new e(this, d_3);
    private com.lidroid.xutils.e.b i;

    public com.lidroid.xutils.e.b c() {
        return i;
    }

    public void a(com.lidroid.xutils.e.b callback) {
        this.i = callback;
    }

    //------------callbacks

    /**
     * Runs on the calling thread before the task is handed to the executor.
     */
    protected void d() {
    }

    /**
     * Runs on the main thread with the result of {@link #c(Object[])}
     * when the task was not cancelled.
     *
     * @param result The result computed by {@link #c(Object[])}.
     */
    protected void a(Result result) {
    }

    /**
     * Runs on the main thread when {@link #f(Object[])} is invoked.
     *
     * @param values The values indicating progress.
     */
    protected void b(Progress... values) {
    }

    /**
     * Runs on the main thread instead of {@link #a(Object)} when the task
     * was cancelled. The default implementation invokes {@link #e()}.
     *
     * @param result The result, if any, can be null.
     */
    protected void b(Result result) {
        e();
    }

    /**
     * Invoked by the default implementation of {@link #b(Object)}.
     */
    protected void e() {
    }

    // ---------more operation

    /**
     * Returns <tt>true</tt> once {@link #a(boolean)} has been called.
     */
    @Override
    public final boolean m() {
        return g.get();
    }

    /**
     * Marks this task as cancelled and attempts to cancel its future.
     *
     * @param mayInterruptIfRunning <tt>true</tt> if the thread executing this
     *                              task should be interrupted
     * @return <tt>false</tt> if the future could not be cancelled
     */
    public final boolean a(boolean mayInterruptIfRunning) {
        g.set(true);
        // The flag is set before the future is cancelled. m() therefore reports true even when
        // cancel returns false because the work already finished, and the result is then routed to
        // b(Result).
        return e.cancel(mayInterruptIfRunning);
    }

    //-------------impl interface k
    @Override
    public boolean f() {
        return false;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public boolean h() {
        return true;
    }

    @Override
    public void i() {
        // do nothing
    }

    @Override
    public void j() {
        // do nothing
    }

    @Override
    public void k() {
        // Cancelling through k always interrupts the running thread.
        a(true);
    }

    @Override
    public boolean l() {
        return false;
    }

    //---------- public methods
    /**
     * Waits if necessary for the computation to complete, and then
     * retrieves its result.
     */
    public final Result n() throws InterruptedException, ExecutionException {
        return e.get();
    }


    /**
     * Waits if necessary for at most the given time for the computation
     * to complete, and then retrieves its result, if available.
     */
    public final Result a(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return e.get(timeout, unit);
    }

    public final c<Params, Progress, Result> e(Params... params) {
        return a(l, params);
    }

    public final c<Params, Progress, Result> a(Executor exec,
                                                Params... params) {
        if (f_3)
            throw new IllegalStateException("Cannot execute task:"
                    + " the task is already executed.");

        // Order matters: the task is marked executed first, then d() runs on the calling thread,
        // and the params are stored on the callable before it is handed to the executor.
        f_3 = true;
        d();
        d_3.b = params;
        exec.execute(new j(i, e));

        return this;
    }

    /**
     * Runs the runnable on {@link #l} with b.DEFAULT.
     */
    public static void a(Runnable runnable) {
        a(runnable, com.lidroid.xutils.e.b.DEFAULT);
    }

    /**
     * Runs the runnable on {@link #l} with the given value.
     */
    public static void a(Runnable runnable, com.lidroid.xutils.e.b callback) {
        // Runs the plain runnable on the shared executor, wrapped the same way as a task's future.
        l.execute(new j(callback, runnable));
    }

    /**
     * Posts progress values to {@link #b(Object[])} on the main thread,
     * unless the task has been cancelled.
     */
    protected final void f(Progress... values) {
        // Progress reported after cancellation is dropped.
        if (!m()) {
            c_3.obtainMessage(b_3, new a_2<Progress>(this, values)).sendToTarget();
        }
    }
    //---------------- private

    /**
     * Posts the result only if {@link #c(Object[])} was never invoked.
     */
    void c(Result result) {
        // Only a task cancelled before its callable started reaches the post below. Otherwise the
        // callable has already posted the result.
        if (h.get()) {
            return;
        }
        d(result);
    }

    Result d(Result result) {
        @SuppressWarnings("unchecked")
        Message message = c_3.obtainMessage(a, new a_2<Result>(this, result));
        message.sendToTarget();
        return result;
    }


    /**
     * Runs on the main thread. A cancelled task goes to b(Result) even if it computed a result.
     */
    private void e(Result result) {
        if (m()) {
            b(result);
        } else {
            a(result);
        }
    }

    /**
     * Performs the work on a background thread.
     */
    protected abstract Result c(Params... params);

    //---------- inner class

    private static class a_2<Data> {
        final c a;
        final Data[] b;

        a_2(c owner, Data... data) {
            this.a = owner;
            this.b = data;
        }
    }

    private static class b extends Handler {
        private b() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked", "RawUseOfParameterizedType"})
        @Override
        public void handleMessage(Message message) {
            a_2 data = (a_2) message.obj;
            switch (message.what) {
                case a:
                    // A result is wrapped as a one-element array, so only index 0 is read.
                    data.a.e(data.b[0]);
                    break;
                case b_3:
                    data.a.b(data.b);
                    break;
            }
        }
    }

    abstract static class c_2<Params, Result> implements Callable<Result> {
        Params[] b;

        c_2() {
        }
    }
}
