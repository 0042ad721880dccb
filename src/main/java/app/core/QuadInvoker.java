/*
 * Function-like contract taking four untyped arguments and returning an untyped result.
 */
package app.core;

public interface QuadInvoker extends BaseMarker2 {
    Object invoke(Object param1, Object param2, Object param3, Object param4);
}
