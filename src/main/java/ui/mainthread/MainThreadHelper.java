/*
 * A lazily created, process-wide singleton that forwards main-thread checks to its own
 * MainThreadExecutor.
 */
package ui.mainthread;

import executor.BaseExecutor;

public final class MainThreadHelper extends BaseExecutor {
    public static volatile MainThreadHelper instance;
    public final MainThreadExecutor executor = new MainThreadExecutor();

    public MainThreadHelper() {
        super(1);
    }

    /**
     * Double-checked locking: the first read skips the lock once the instance exists, and volatile
     * makes other threads see a fully built instance.
     */
    public static MainThreadHelper getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (MainThreadHelper.class) {
            if (instance == null) {
                instance = new MainThreadHelper();
            }
        }
        return instance;
    }

    public final boolean isMainThread() {
        return this.executor.isOnMainThread();
    }
}
