/*
 * Two-argument callable reference to SemaphoreConstants.createSegment, shared through INSTANCE.
 * invoke unboxes the first argument to a long segment id, casts the second to the previous
 * SemaphoreSegment and returns a new SemaphoreSegment built from both with a final argument of 0.
 */
package app.core;

public final class SemaphoreSegmentFactory extends FunctionReference implements SequenceSource {
    public static final SemaphoreSegmentFactory INSTANCE = new SemaphoreSegmentFactory(2, SemaphoreConstants.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);

    @Override
    public final Object invoke(Object id, Object previous) {
        long segmentId = ((Number) id).longValue();
        SemaphoreSegment previousSegment = (SemaphoreSegment) previous;
        int i = SemaphoreConstants.MAX_SPIN_CYCLES;
        return new SemaphoreSegment(segmentId, previousSegment, 0);
    }

    public SemaphoreSegmentFactory(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
