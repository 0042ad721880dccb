/*
 * Thread that drops itself to the lowest Android priority and then waits on its own monitor
 * forever, exiting only when interrupted.
 */
package app.core;

import android.os.Process;

public final class IdleThread extends Thread {
	public IdleThread(ThreadGroup group, String threadName) {
		super(group, threadName);
	}
	@Override
	public final void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_LOWEST);
		synchronized (this) {
			try {
				for (;;)
					wait();
			} catch (InterruptedException ignored) {
			}
		}
	}
}
