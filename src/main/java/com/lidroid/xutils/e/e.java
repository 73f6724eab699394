package com.lidroid.xutils.e;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class e extends FutureTask {
    final c a;

    e(c owner, Callable callable) {
        super(callable);
        this.a = owner;
    }

    /**
     * Called once the future completes, fails or is cancelled.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void done() {
        try {
            a.c(get());
        } catch (InterruptedException ie) {
            com.lidroid.xutils.util.d.a(ie.getMessage());
        } catch (ExecutionException ee) {
            String message = "An error occured while executing doInBackground()";
            // A failure inside c(Object[]) is rethrown on the worker thread and no result is
            // posted.
            throw new RuntimeException(message, ee.getCause());
        } catch (CancellationException exception) {
            // If cancelled before start, the callbacks receive null.
            a.c((Object) null);
        }
    }
}
