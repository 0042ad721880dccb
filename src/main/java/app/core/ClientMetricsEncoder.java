/*
 * Provides one shared encoder instance whose encode never returns normally: a null value raises
 * NullPointerException and any other value raises ClassCastException.
 */
package app.core;

public final class ClientMetricsEncoder implements ValueEncoder {
    public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();

    static {
        FieldDescriptor.create("clientMetrics");
    }

    @Override
    public final void encode(Object value, Object sink) {
        if (value == null) {
            throw null;
        }
        throw new ClassCastException();
    }
}
