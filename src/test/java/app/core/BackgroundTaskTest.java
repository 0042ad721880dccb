/*
 * Checks that BackgroundTask runs doInBackground off the main thread and delivers its outcome on
 * the main looper. GatedTask blocks on a latch, so a test can cancel it while it is still running,
 * and it records the threads and callbacks it sees. The first test lets the task run through and
 * idles the looper to deliver the result. The second cancels before opening the gate and polls the
 * looper until onCancelled arrives.
 */
package app.core;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {

    /**
     * Waits for its gate in the background, then returns the parameter with an exclamation mark.
     */
    static final class GatedTask extends BackgroundTask<String, Void, String> {
        final CountDownLatch gate;
        /**
         * Volatile because the background thread writes this field and the test thread reads it.
         */
        volatile Thread backgroundThread;
        Thread postThread;
        String posted;
        boolean cancelledCalled;

        GatedTask(CountDownLatch gate) {
            this.gate = gate;
        }

        @Override
        public String doInBackground(String... params) {
            backgroundThread = Thread.currentThread();
            try {
                // The timeout keeps a stuck gate from hanging the test; after a timeout the method
                // still returns its result.
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return params[0] + "!";
        }

        @Override
        public void onPostExecute(String result) {
            postThread = Thread.currentThread();
            posted = result;
        }

        @Override
        public void onCancelled() {
            cancelledCalled = true;
        }
    }

    @Test
    public void resultReachesOnPostExecuteOnTheMainThread() throws Exception {
        // A zero-count latch is already open, so the background part finishes at once.
        GatedTask task = new GatedTask(new CountDownLatch(0));
        task.execute("done");
        // The background part posts the result before the future completes.
        task.future.get(5, TimeUnit.SECONDS);
        // The result is only queued on the main looper, so nothing has been posted until idle runs
        // that queue.
        assertNull(task.posted);

        shadowOf(Looper.getMainLooper()).idle();

        Thread mainThread = Looper.getMainLooper().getThread();
        assertNotSame(mainThread, task.backgroundThread);
        assertSame(mainThread, task.postThread);
        assertEquals("done!", task.posted);
        assertFalse(task.cancelledCalled);
    }

    @Test
    public void cancelledTaskGetsOnCancelledInsteadOfTheResult() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        GatedTask task = new GatedTask(gate);
        task.execute("late");
        // The cancel arrives while the task is still held at the gate, before the background part
        // can return.
        task.cancel();
        gate.countDown();

        // The result is posted once the background part returns; run the main looper until then.
        long deadline = System.currentTimeMillis() + 5000;
        while (!task.cancelledCalled && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(task.cancelledCalled);
        assertNull(task.posted);
    }
}
