/*
 * Tells whether the calling thread is Android's main thread by comparing it with the main Looper's
 * thread.
 */
package ui.mainthread;

import android.os.Looper;

import executor.BaseExecutor;

import java.util.concurrent.Executors;

public final class MainThreadExecutor extends BaseExecutor {
    public final Object lock = new Object();

    public MainThreadExecutor() {
        super(1);
        Executors.newFixedThreadPool(4, new PoolThreadFactory());
    }

    public final boolean isOnMainThread() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
