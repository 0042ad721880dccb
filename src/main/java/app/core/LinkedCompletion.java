package app.core;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Marks whether this job or any ancestor reports itself as linked.
 */
public class LinkedCompletion extends JobSupport {
    public final boolean linked;

    public LinkedCompletion(CancellableJob cancellableJob) {
        super(true);
        attach(cancellableJob);
        AtomicReferenceFieldUpdater atomicReferenceFieldUpdater = JobSupport.stateUpdater;
        JobState state = (JobState) atomicReferenceFieldUpdater.get(this);
        boolean z = false;
        // Only an incomplete state carries a parent link; any other state leaves linked false.
        ParentLink parentLink = state instanceof IncompleteState ? (IncompleteState) state : null;
        if (parentLink != null) {
            JobSupport parent = parentLink.getParent();
            // Walk up the parent chain until a linked ancestor is found
            while (true) {
                if (parent.isLinked()) {
                    z = true;
                    break;
                }
                JobState state2 = (JobState) atomicReferenceFieldUpdater.get(parent);
                ParentLink parentLink2 = state2 instanceof IncompleteState ? (IncompleteState) state2 : null;
                if (parentLink2 == null) {
                    break;
                }
                parent = parentLink2.getParent();
            }
        }
        this.linked = z;
    }

    @Override
    public final boolean isLinked() {
        return this.linked;
    }

    @Override
    public final boolean isTerminal() {
        // Always terminal.
        return true;
    }
}
