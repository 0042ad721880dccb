package app.core;

public interface SequenceSource extends v5 {
    /**
     * Takes two arguments and returns a result. EmptyContext.fold never calls it.
     */
    Object invoke(Object r, Object element);
}
