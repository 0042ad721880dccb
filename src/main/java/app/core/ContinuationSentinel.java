/*
 * Two shared Continuation constants whose behaviour depends on kind. COMPLETED (kind 0) throws
 * IllegalStateException on any context lookup or resume. NO_OP (any other kind) reports
 * EmptyContext and silently drops every result.
 */
package app.core;

public final class ContinuationSentinel implements Continuation {
    public static final ContinuationSentinel COMPLETED = new ContinuationSentinel(0);
    public static final ContinuationSentinel NO_OP = new ContinuationSentinel(1);
    /**
     * Only 0 marks the completed sentinel; every other value behaves as the no-op.
     */
    public final int kind;

    public ContinuationSentinel(int kind) {
        this.kind = kind;
    }

    private final void discardValue(Object value) {
    }

    @Override
    public final CoroutineContext getContext() {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return EmptyContext.INSTANCE;
        }
    }

    @Override
    public final void resumeWith(Object result) {
        switch (this.kind) {
            case 0:
                throw new IllegalStateException("This continuation is already complete");
            default:
                return;
        }
    }

    @Override
    public String toString() {
        // Only the completed sentinel gets a readable message, and the others use Object's default
        // text.
        switch (this.kind) {
            case 0:
                return "This continuation is already complete";
            default:
                return super.toString();
        }
    }
}
