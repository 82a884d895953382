/*
 * Runs a fixed list of (Runnable, CyclicBarrier) pairs in a loop. Each task is followed by a wait
 * on its barrier, and each pass aims for about 16 ms. Setting running to false or interrupting the
 * thread stops the loop after the current task. An interrupt or a broken barrier ends run
 * silently.
 */
package app.render;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

import support.Pair;

public final class FrameLoop implements Runnable {
    public final ArrayList tasks;
    public volatile boolean running;

    public FrameLoop(Pair... taskPairs) {
        // The varargs array is copied into a new list, and zero pairs give an empty list that the
        // loop still cycles through.
        Object[] elements = Arrays.copyOf(taskPairs, taskPairs.length);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(elements, "elements");
        if (elements.length == 0) {
            this.tasks = new ArrayList();
        } else {
            this.tasks = new ArrayList(Arrays.asList(elements));
        }
        this.running = true;
    }

    @Override
    public final void run() {
        try {
            while (this.running) {
                long timeStart = System.currentTimeMillis();
                Iterator iterator = tasks.iterator();
                while (iterator.hasNext()) {
                    Pair pair = (Pair)iterator.next();
                    Runnable task = (Runnable)pair.first;
                    CyclicBarrier barrier = (CyclicBarrier)pair.second;
                    task.run();
                    // This check comes before the barrier wait, so a stop request does not block
                    // on a barrier the other parties may never reach.
                    if (Thread.currentThread().isInterrupted() || !this.running) {
                        return;
                    }
                    barrier.await();
                }
                // A pass that took 10 ms sleeps 6 ms, and one that took 20 ms gives -4, which
                // Math.max raises to a 2 ms sleep.
                long sleepTime = 16 - System.currentTimeMillis() + timeStart;
                Thread.sleep(Math.max(2, sleepTime));
            }
        } catch (InterruptedException | BrokenBarrierException e) {
        }
    }
}
