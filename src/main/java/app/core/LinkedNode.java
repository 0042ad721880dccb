package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A node in a concurrent doubly linked list whose links are changed only through the atomic
 * updaters.
 */
public abstract class LinkedNode {
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> NEXT_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_next");
    public static final AtomicReferenceFieldUpdater<LinkedNode, Object> PREV_UPDATER = AtomicReferenceFieldUpdater.newUpdater(LinkedNode.class, Object.class, "_prev");
    private volatile Object _next;
    private volatile Object _prev;

    public abstract boolean isRemoved();

    public LinkedNode(LinkedNode listHead) {
        this._prev = listHead;
    }

    public final void detachPrev() {
        PREV_UPDATER.lazySet(this, null);
    }

    public final LinkedNode getNext() {
        Object obj = NEXT_UPDATER.get(this);
        // A next link set to CLOSED reads as no successor.
        if (obj == VersionUtils.CLOSED) {
            return null;
        }
        return (LinkedNode) obj;
    }

    /**
     * A node without a successor is not unlinked.
     */
    public final void remove() {
        if (getNext() == null) {
            return;
        }
        // Link the nearest live previous node to the nearest live next node
        retry:
        while (true) {
            LinkedNode linkedNode2 = (LinkedNode) PREV_UPDATER.get(this);
            // Skips predecessors that are removed, so the new link lands on a live node.
            while (linkedNode2 != null && linkedNode2.isRemoved()) {
                linkedNode2 = (LinkedNode) PREV_UPDATER.get(linkedNode2);
            }
            LinkedNode next = getNext();
            Preconditions.checkNotNull(next);
            while (next.isRemoved()) {
                LinkedNode following = next.getNext();
                if (following == null) {
                    break;
                }
                next = following;
            }
            while (true) {
                AtomicReferenceFieldUpdater<LinkedNode, Object> atomicReferenceFieldUpdater = PREV_UPDATER;
                Object obj = atomicReferenceFieldUpdater.get(next);
                // A successor with a null prev link keeps it null instead of being pointed back at
                // a live predecessor.
                LinkedNode linkedNode = obj == null ? null : linkedNode2;
                do {
                    if (atomicReferenceFieldUpdater.compareAndSet(next, obj, linkedNode)) {
                        if (linkedNode2 != null) {
                            NEXT_UPDATER.set(linkedNode2, next);
                        }
                        // If either neighbour was removed while linking, the whole splice starts
                        // again so no removed node stays linked.
                        if (next.isRemoved() && next.getNext() != null || linkedNode2 != null && linkedNode2.isRemoved()) {
                            continue retry;
                        }
                        return;
                    }
                } while (atomicReferenceFieldUpdater.get(next) == obj);
            }
        }
    }
}
