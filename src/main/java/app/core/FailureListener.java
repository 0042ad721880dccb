/*
 * Single-method callback that receives an Exception through onFailure.
 */
package app.core;

public interface FailureListener {
    void onFailure(Exception e);
}
