/*
 * Single-method callback that turns an ErrorResult into an untyped value.
 */
package app.core;

public interface ThenCallback { Object then(ErrorResult task); }
