/*
 * Drives a FakeSplitInstallManager's state in two modes. Mode 1 comes from the constructor that
 * takes delayMs second. It posts three status 2 progress updates, sleeping stepDelay after each,
 * and then queues a mode 0 copy on the owner's executor unless the status has become 6, 7 or 9.
 * Mode 0 reports status 6 if the owner is cancelled. Otherwise it hands the lists to a pending
 * Dispatcher as an IngestTask. With no dispatcher, it appends itemsB and itemsC to the owner's
 * lists and reports status 5 with delayMs as both byte counts.
 */
package app.core;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

public final class ConfigRetryRunnable implements Runnable {
	public final FakeSplitInstallManager owner;
	public final long delayMs;
	public final ArrayList itemsA;
	public final ArrayList itemsB;
	public final ArrayList itemsC;
	public final int mode;

	public ConfigRetryRunnable(FakeSplitInstallManager owner, ArrayList itemsA, ArrayList itemsB, ArrayList itemsC, long delayMs) {
		this.mode = 0;
		this.owner = owner;
		this.itemsA = itemsA;
		this.itemsB = itemsB;
		this.itemsC = itemsC;
		this.delayMs = delayMs;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				if (owner.cancelled.get()) {
					owner.updateState(6, -6, null, null, null, null, null);
				} else {
					AtomicReference atomicReference = ReferenceHolder.pending;
					Dispatcher dispatcher = (Dispatcher)atomicReference.get();
					if (dispatcher != null) {
						Dispatcher dispatcher2 = (Dispatcher)atomicReference.get();
						IngestTask task = new IngestTask(
								owner,
								itemsB,
								itemsC,
								delayMs,
								false,
								itemsA);
						if (SplitLoader.instanceRef.get() != null) {
							IngestRunnable runnable = new IngestRunnable(dispatcher2, itemsA, task);
							dispatcher2.executor.execute(runnable);
						} else {
							throw new IllegalStateException(
									"Ingestion should only be called in SplitCompat mode.");
						}
					} else {
						owner.itemsB.addAll(itemsB);
						owner.itemsC.addAll(itemsC);
						Long bytes = Long.valueOf(delayMs);
						owner.updateState(5, 0, null, bytes, bytes, null, null);
					}
				}
				break;
			default:
				// report progress in three steps, then hand over unless the state has settled
				int i = 0;
				long progress = 0;
				while (i < 3) {
					// Each step adds delayMs / 3, capped at delayMs. For delayMs 10 the reports
					// are 3, 6 and 9. For delayMs 2, integer division adds 0 each time.
					progress = Math.min(delayMs, (delayMs / 3) + progress);
					owner.updateState(2, 0, null, Long.valueOf(progress), Long.valueOf(delayMs), null, null);
					SystemClock.sleep(FakeSplitInstallManager.stepDelay);
					int status = ((SplitInstallState)owner.state.get()).status;
					if (status == 9 || status == 7 || status == 6) {
						return;
					}
					i++;
				}
				owner.executor.execute(new ConfigRetryRunnable(owner, itemsA, itemsB, itemsC, delayMs));
				break;
		}
	}

	// Constructor for type 1:
	public ConfigRetryRunnable(
			FakeSplitInstallManager owner, long delayMs, ArrayList itemsA, ArrayList itemsB, ArrayList itemsC) {
		this.mode = 1;
		this.owner = owner;
		this.delayMs = delayMs;
		this.itemsA = itemsA;
		this.itemsB = itemsB;
		this.itemsC = itemsC;
	}
}
