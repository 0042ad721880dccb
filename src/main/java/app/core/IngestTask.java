/*
 * Listener that feeds buffered items into a FakeSplitInstallManager as ingestion moves on: onStart
 * appends both pending lists and reports state 5 with the timestamp, and onProgress reports state
 * 6 with the progress value. On finish, a task not yet dispatched queues a copy of itself marked
 * dispatched on the pending dispatcher's executor through an IngestRunnable.
 */
package app.core;

import java.util.ArrayList;

public final class IngestTask implements AdStateListener {
    public final ArrayList pendingItems;
    public final ArrayList pendingEvents;
    public final FakeSplitInstallManager target;
    public final boolean dispatched;
    public final ArrayList extras;
    public final long timestamp;

    public IngestTask(FakeSplitInstallManager target, ArrayList pendingItems, ArrayList pendingEvents, long timestamp, boolean dispatched, ArrayList extras) {
        this.target = target;
        this.pendingItems = pendingItems;
        this.pendingEvents = pendingEvents;
        this.timestamp = timestamp;
        this.dispatched = dispatched;
        this.extras = extras;
    }

    @Override
    public final void onStart() {
        target.itemsB.addAll(pendingItems);
        target.itemsC.addAll(pendingEvents);
        // Boxed once, so the same Long fills both timestamp slots of the state update.
        Long boxedTimestamp = timestamp;
        target.updateState(5, 0, null, boxedTimestamp, boxedTimestamp, null, null);
    }

    @Override
    public final void onProgress(int progress) {
        target.updateState(6, progress, null, null, null, null, null);
    }

    @Override
    public final void onFinish() {
        // The dispatched copy stops here, so each finish queues a new task at most once.
        if (dispatched) return;
        Dispatcher dispatcher = (Dispatcher) ReferenceHolder.pending.get();
        IngestTask task = new IngestTask(target, pendingItems, pendingEvents, timestamp, true, extras);
        // Throws before anything is queued when no SplitLoader instance is registered.
        if (SplitLoader.instanceRef.get() == null) {
            throw new IllegalStateException("Ingestion should only be called in SplitCompat mode.");
        }
        dispatcher.executor.execute(new IngestRunnable(dispatcher, extras, task));
    }
}
