/*
 * Lock-free node of a doubly linked list whose next and prev links live in volatile fields changed
 * through atomic field updaters. Subclasses decide when a node counts as removed. getNext hides
 * both an unset link and the CLOSED sentinel behind null. remove splices the node out by pointing
 * the nearest live predecessor and successor at each other with compare-and-set, and retries
 * whenever a concurrent removal invalidates a neighbour.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class LinkedNode {
    /**
     * The updaters find their fields by name at class load, so renaming _next or _prev breaks
     * them.
     */
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_prev");
    private volatile Object _next;
    private volatile Object _prev;

    public abstract boolean isRemoved();

    /**
     * A new node starts with prev pointing at the given head and next left null.
     */
    public LinkedNode(LinkedNode listHead) {
        this._prev = listHead;
    }

    public final void detachPrev() {
        PREV_UPDATER.lazySet(this, null);
    }

    /**
     * Both a null link and the CLOSED sentinel yield null, so callers cannot tell an unlinked node
     * from a closed one.
     */
    public final LinkedNode getNext() {
        Object next = NEXT_UPDATER.get(this);
        if (next == VersionUtils.CLOSED) {
            return null;
        }
        return (LinkedNode) next;
    }

    public final void remove() {
        // A node with no usable next has nothing to splice around, so the call returns at once.
        if (getNext() == null) {
            return;
        }
        // Link the nearest live previous node to the nearest live next node
        retry:
        while (true) {
            LinkedNode prev = (LinkedNode) PREV_UPDATER.get(this);
            // Steps back over removed predecessors; prev can end as null when the chain runs out.
            while (prev != null && prev.isRemoved()) {
                prev = (LinkedNode) PREV_UPDATER.get(prev);
            }
            LinkedNode next = getNext();
            Preconditions.checkNotNull(next);
            // Steps forward over removed successors but stops at one whose next is null, so next
            // may still be a removed node.
            while (next.isRemoved()) {
                LinkedNode following = next.getNext();
                if (following == null) {
                    break;
                }
                next = following;
            }
            while (true) {
                Object oldPrev = PREV_UPDATER.get(next);
                // A null prev on the successor stays null; otherwise it is replaced by the live
                // predecessor found above.
                LinkedNode newPrev = oldPrev == null ? null : prev;
                do {
                    // prev.next is updated only after the successor's prev has been swapped. If
                    // either neighbour has been removed by then, the outer loop restarts the
                    // search from this node's prev.
                    if (PREV_UPDATER.compareAndSet(next, oldPrev, newPrev)) {
                        if (prev != null) {
                            NEXT_UPDATER.set(prev, next);
                        }
                        if (next.isRemoved() && next.getNext() != null || prev != null && prev.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (PREV_UPDATER.get(next) == oldPrev);
            }
        }
    }
}
