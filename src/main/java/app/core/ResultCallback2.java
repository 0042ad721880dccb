package app.core;

/**
 * Receives whether a billing step succeeded.
 */
public interface ResultCallback2 {
    void onResult(boolean success);
}
