package app.core;

/**
 * The integers from first to last by step (both ends included); empty when first is past last.
 */
public final class IntProgression {
    /**
     * first 1 is past last 0, so it holds no integers.
     */
    public static final IntProgression EMPTY = new IntProgression(1, 0, 1);

    public final int first;
    public final int last;
    public final int step;

    public IntProgression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        // The step is not checked here.
        this.step = step;
    }
}
