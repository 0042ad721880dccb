package ccc71.kt;

import android.os.Looper;

import app.core.BackgroundTask;

import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Lets the app's work run in a test: the main looper is idled while the background tasks go on.
 */
public final class Settle {
    /**
     * Idles the main looper every 10 ms until the task pool has been idle quiet times in a row, at
     * most max times.
     */
    public static void tasks(int quiet, int max) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) BackgroundTask.executor;
        // idle resets whenever a task is running. For example, tasks(5, 100) waits at least 50 ms
        // and at most 100 rounds.
        for (int i = 0, idle = 0; idle < quiet && i < max; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            idle = pool.getActiveCount() == 0 ? idle + 1 : 0;
        }
    }

    /**
     * Idles the main looper every 20 ms, rounds times.
     */
    public static void rounds(int rounds) throws InterruptedException {
        // rounds(50) sleeps about 1 s in all, plus the time the looper takes.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
