// Stand-in for androidx.lifecycle's DispatchQueue (lifecycle-runtime-ktx, not in the served
// lifecycle 2.3.1): runnables queued while the owner is paused run once it resumes.
package androidx.lifecycle;

import java.util.ArrayDeque;

public final class DispatchQueue {
    public boolean paused;
    public final ArrayDeque<Runnable> queue = new ArrayDeque<>();

    public void enqueue(Runnable runnable) {
        queue.add(runnable);
        drainQueue();
    }

    public void drainQueue() {
        while (!paused && !queue.isEmpty()) {
            queue.poll().run();
        }
    }

    /** The dispatch step posted to the main thread: queue the runnable. */
    public static void a(DispatchQueue queue, Runnable runnable) {
        queue.enqueue(runnable);
    }
}
