package app.core;

/**
 * How urgently a transport event is to be sent.
 */
public enum BackendType {
    /**
     * DEFAULT is declared first, so ordinal order is not urgency order.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
