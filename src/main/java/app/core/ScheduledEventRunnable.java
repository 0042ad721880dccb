package app.core;

/**
 * Stores an encoded event for its destination and schedules the destination's upload (first
 * attempt). It runs inside the scheduler's critical section.
 */
public final class ScheduledEventRunnable implements Runnable {
    public final ComponentHolder holder;
    public final CacheKey key;
    public final EventPayload event;
    public final int attempt;

    public ScheduledEventRunnable(ComponentHolder holder, CacheKey key, EventPayload event, int attempt) {
        this.holder = holder;
        this.key = key;
        this.event = event;
        this.attempt = attempt;
    }

    @Override
    public void run() {
        holder.clock.persist(key, event);
        holder.store.schedule(key, attempt + 1);
    }
}
