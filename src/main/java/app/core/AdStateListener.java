/*
 * Listener interface with start, integer progress and finish callbacks.
 */
package app.core;

public interface AdStateListener {

 void onStart();


 void onProgress(int progress);


 void onFinish();
}
