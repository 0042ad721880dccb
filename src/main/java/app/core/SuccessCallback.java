package app.core;

// Callback invoked on success with the resulting value
public interface SuccessCallback {
    /**
     * Receives the result object, which may be any type.
     */
    void onSuccess(Object object);
}
