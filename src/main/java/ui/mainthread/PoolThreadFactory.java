/*
 * Creates plain threads for an executor and gives each a numbered name, so pool threads can be
 * told apart.
 */
package ui.mainthread;

import java.util.Locale;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the disk-io pool threads arch_disk_io_0, arch_disk_io_1 ...
 */
public final class PoolThreadFactory implements ThreadFactory {
    /**
     * getAndIncrement hands out 0, 1, 2 ... without repeats, even when several threads call
     * newThread at once.
     */
    public final AtomicInteger threadId = new AtomicInteger(0);

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        // Locale.ROOT keeps the digits ASCII whatever the device locale is.
        thread.setName(String.format(Locale.ROOT, "arch_disk_io_%d", threadId.getAndIncrement()));
        return thread;
    }
}
