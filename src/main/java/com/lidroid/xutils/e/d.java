package com.lidroid.xutils.e;

class d extends c.c_2 {

    final c a;

    d(c owner) {
        this.a = owner;
    }

    @Override
    public Object call() throws Exception {
        // Marked before the work runs, so a later done() cannot post a second result.
        a.h.set(true);
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        return a.d(a.c(b));
    }
}
