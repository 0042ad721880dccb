package app.core;

/**
 * Stand-in for kotlinx.coroutines' semaphore segment (renamed copy): a node of the segment list
 * with its id.
 */
public final class SemaphoreSegment extends LinkedNode {
    public final long id;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int pointers) {
        super(previous);
        this.id = id;
    }

    /**
     * Never removed here; kotlinx.coroutines removes a cancelled segment nothing points to.
     */
    @Override
    public boolean isRemoved() {
        return false;
    }
}
