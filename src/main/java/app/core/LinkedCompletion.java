/*
 * Creates a job attached to the given job and records once, at construction, whether any job
 * reached through parent links reports isLinked. Starting from this job's incomplete state, the
 * search climbs from parent to parent. It stops at the first linked one, or when a state is no
 * longer incomplete.
 */
package app.core;

public class LinkedCompletion extends JobSupport {
    public final boolean linked;

    public LinkedCompletion(CancellableJob cancellableJob) {
        super(true);
        attach(cancellableJob);
        JobState state = (JobState) JobSupport.stateUpdater.get(this);
        boolean linked = false;
        ParentLink parentLink = state instanceof IncompleteState ? (IncompleteState) state : null;
        if (parentLink != null) {
            JobSupport parent = parentLink.getParent();
            // Walk up the parent chain until a linked ancestor is found
            while (true) {
                if (parent.isLinked()) {
                    linked = true;
                    break;
                }
                JobState parentState = (JobState) JobSupport.stateUpdater.get(parent);
                ParentLink nextLink = parentState instanceof IncompleteState ? (IncompleteState) parentState : null;
                if (nextLink == null) {
                    break;
                }
                parent = nextLink.getParent();
            }
        }
        this.linked = linked;
    }

    @Override
    public final boolean isLinked() {
        return this.linked;
    }

    /**
     * Reports itself as terminal unconditionally, unlike the linked flag computed at construction.
     */
    @Override
    public final boolean isTerminal() {
        return true;
    }
}
