/*
 * A bounded ring buffer of Runnables used without locks. Its 64-bit _state holds the head index in
 * bits 0–29, the tail index in bits 30–59, a frozen flag in bit 60 and a closed flag in bit 61.
 * offer reserves a slot by a CAS on the tail and then stores the element; removeFirst advances the
 * head by a CAS and clears the slot. grow freezes the queue, copies the live range into a queue of
 * twice the capacity and links it through _next. Once frozen, offer answers 1 and removeFirst
 * answers REMOVED_MARKER, which sends callers on to the grown queue.
 */
package app.core;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class LockFreeArrayQueue {
    public static final AtomicReferenceFieldUpdater NEXT_UPDATER;
    /**
     * Returned by removeFirst when the queue is frozen, so the caller knows to continue on the
     * grown queue.
     */
    public static final Decision REMOVED_MARKER;
    public static final AtomicLongFieldUpdater STATE_UPDATER;
    public final AtomicReferenceArray array;
    public final int capacity;
    /**
     * Stays null until grow publishes the larger successor; only the first CAS on it takes effect.
     */
    private volatile Object _next;
    private volatile long _state;
    /**
     * Head and tail are logical indices that run up to 30 bits; masking with capacity - 1 turns
     * them into slot positions.
     */
    public final int mask;
    public final boolean singleConsumer;

    static {
        NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LockFreeArrayQueue.class, Object.class, "_next");
        STATE_UPDATER = AtomicLongFieldUpdater.newUpdater(LockFreeArrayQueue.class, "_state");
        REMOVED_MARKER = new Decision("REMOVE_FROZEN", 4);
    }

    public LockFreeArrayQueue(int capacity, boolean singleConsumer) {
        this.capacity = capacity;
        this.singleConsumer = singleConsumer;
        this.mask = capacity - 1;
        this.array = new AtomicReferenceArray(capacity);
        // Capacity must be a power of two and fit the 30-bit index. For example, 8 passes (8 & 7
        // == 0), but 6 fails (6 & 5 == 4).
        if (this.mask <= 0x3FFFFFFF) {
            if ((this.capacity & this.mask) != 0) {
                throw new IllegalStateException("Check failed.");
            }
        } else {
            throw new IllegalStateException("Check failed.");
        }
    }

    /**
     * Returns 0 when added, 1 when the queue is frozen or full, 2 when it is closed.
     */
    public final int offer(Runnable element) {
        while (true) {
            long state = STATE_UPDATER.get(this);
            int out = 1;
            // Either flag stops the offer: closed answers 2 and frozen answers 1.
            if ((0x3000000000000000L & state) != 0L) {
                return (state & 0x2000000000000000L) != 0L ? 2 : out;
            } else {
                int head = (int) (state & 0x3fffffffL);
                int tail = (int) ((state & 0xfffffffc0000000L) >> 30);
                // The queue reports full while two slots are still free. With capacity 8, head 0
                // and tail 6, (6 + 2) & 7 == 0 equals the head slot, so at most six elements are
                // held.
                if ((tail + 2 & this.mask) == (head & this.mask)) {
                    return out;
                }
                // A non-null tail slot means a consumer has moved the head but has not yet cleared
                // that slot.
                if (!this.singleConsumer && this.array.get(this.mask & tail) != null) {
                    if (this.capacity >= 1024) {
                        // For a large queue that is at most half full (for example, 512 or fewer
                        // entries at capacity 1024), the offer spins until the slot is cleared;
                        // otherwise it reports full.
                        if (((tail - head) & 0x3fffffff) <= (this.capacity >> 1)) {
                            continue;
                        }
                    }
                    return out;
                }
                // The CAS keeps both flags and the head and writes tail + 1 wrapped to 30 bits.
                // The element is stored only after the slot is reserved, so a consumer can briefly
                // see null there.
                if (STATE_UPDATER.compareAndSet(this, state, 0xf00000003fffffffL & state | ((long) (0x3fffffff & (tail + 1))) << 30)) {
                    this.array.set(tail & this.mask, element);
                    // While frozen, also fill the placeholder in the grown queue
                    LockFreeArrayQueue queue = this;
                    // If grow ran between the reservation and the store, its copy holds a
                    // Placeholder for this index. That placeholder is replaced in each further
                    // grown queue, and the loop stops at a slot that already holds something else.
                    while ((0x1000000000000000L & STATE_UPDATER.get(queue)) != 0L) {
                        queue = queue.grow();
                        AtomicReferenceArray nextArray = queue.array;
                        int index = queue.mask & tail;
                        Object existing = nextArray.get(index);
                        if (existing instanceof Placeholder && ((Placeholder) existing).index == tail) {
                            nextArray.set(index, element);
                        } else {
                            break;
                        }
                    }
                    return 0;
                }
            }
        }
    }

    /**
     * Returns true if the queue is closed now or was already closed. Returns false, and leaves the
     * flag unset, when the queue is frozen.
     */
    public final boolean close() {
        long state;
        do {
            state = STATE_UPDATER.get(this);
            if ((state & 0x2000000000000000L) != 0L) {
                return true;
            }
            if ((state & 0x1000000000000000L) != 0L) {
                return false;
            }
        } while (!STATE_UPDATER.compareAndSet(this, state, state | 0x2000000000000000L));
        return true;
    }

    /**
     * Returns the successor queue, creating it if needed. Every caller, racing or not, gets the
     * same published instance.
     */
    public final LockFreeArrayQueue grow() {
        while (true) {
            long state = STATE_UPDATER.get(this);
            // Setting the frozen bit changes _state, so any offer or removeFirst CAS based on the
            // old value fails, and later reads see the queue as frozen.
            if ((state & 0x1000000000000000L) == 0L) {
                long updated = state | 0x1000000000000000L;
                if (!STATE_UPDATER.compareAndSet(this, state, updated)) {
                    continue;
                }
                state = updated;
            }
            while (true) {
                AtomicReferenceFieldUpdater nextUpdater = NEXT_UPDATER;
                LockFreeArrayQueue nextQueue = (LockFreeArrayQueue) nextUpdater.get(this);
                if (nextQueue != null) {
                    return nextQueue;
                }
                // Racing threads may each build a copy; only the one whose CAS on _next succeeds
                // is kept.
                LockFreeArrayQueue newArrayQueue = new LockFreeArrayQueue(this.capacity * 2, this.singleConsumer);
                int index = (int) (state & 0x3fffffffL);
                int tail = (int) ((state & 0xfffffffc0000000L) >> 30);
                // Copies the logical range from head up to tail into the same indices of the
                // larger mask. With capacity 4, head 5 and tail 7, indices 5 and 6 land in slots 5
                // and 6 of the 8-slot copy. A null slot means the element is reserved but not yet
                // written, and becomes a Placeholder that offer fills later.
                while (true) {
                    if ((index & this.mask) == (this.mask & tail)) {
                        break;
                    }
                    Object element = this.array.get(index & this.mask);
                    if (element == null) {
                        element = new Placeholder(index);
                    }
                    newArrayQueue.array.set(newArrayQueue.mask & index, element);
                    index++;
                }
                // The successor starts with the same head, tail and closed flag, with the frozen
                // flag cleared.
                STATE_UPDATER.set(newArrayQueue, 0xefffffffffffffffL & state);
                // Spins until either this CAS succeeds or another thread has published a
                // successor; the outer loop then returns whichever one is set.
                while (!nextUpdater.compareAndSet(this, null, newArrayQueue) && nextUpdater.get(this) == null) {
                }
            }
        }
    }

    /**
     * Returns null both when the queue is empty and when the next element is not yet visible.
     */
    public final Object removeFirst() {
        while (true) {
            long state = STATE_UPDATER.get(this);
            if ((state & 0x1000000000000000L) != 0L) {
                return REMOVED_MARKER;
            }
            int head = (int) (state & 0x3fffffffL);
            int slot = this.mask & head;
            if (((int) ((state & 0xfffffffc0000000L) >> 30) & this.mask) == slot) {
                return null;
            }
            Object element = this.array.get(slot);
            // A null slot belongs to an offer that reserved it but has not stored its element yet.
            // A single consumer gives up; several consumers spin.
            if (element == null) {
                if (this.singleConsumer) {
                    return null;
                }
                continue;
            }
            // The head element has not been moved into this grown copy by its producer yet.
            if (element instanceof Placeholder) {
                return null;
            }
            long newHead = (head + 1) & 0x3fffffff;
            // The slot is cleared only after the head moves, which frees it for the non-null check
            // in offer.
            if (STATE_UPDATER.compareAndSet(this, state, state & ~0x3fffffffL | newHead)) {
                this.array.set(slot, null);
                return element;
            }
            // With one consumer, a failed CAS can only come from offer, close or grow changing
            // _state, so the element already read is still this consumer's. The head advance is
            // retried on this queue or, once frozen, on the successor at the same logical index.
            if (this.singleConsumer) {
                LockFreeArrayQueue current = this;

                while (true) {
                    AtomicLongFieldUpdater stateUpdater = STATE_UPDATER;
                    long updatedState = stateUpdater.get(current);
                    int currentHead = (int) (updatedState & 0x3fffffffL);
                    if ((updatedState & 0x1000000000000000L) != 0L) {
                        // The queue is frozen, continue on the grown queue
                        current = current.grow();
                    } else {
                        if (stateUpdater.compareAndSet(current, updatedState, updatedState & ~0x3fffffffL | newHead)) {
                            current.array.set(current.mask & currentHead, null);
                            return element;
                        }
                    }
                }
            }
        }
    }
}
