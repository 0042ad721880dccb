package app.core;

/**
 * A boxed value, unwrapped by {@link AppUtils2#unwrap(Object)}.
 */
public final class ParamMap {
    public final Object value;

    /**
     * The value is kept as given, null included.
     */
    public ParamMap(Object value) {
        this.value = value;
    }
}
