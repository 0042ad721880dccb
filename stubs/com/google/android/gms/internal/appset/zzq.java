package com.google.android.gms.internal.appset;

/**
 * Stand-in for the app set ID library's task continuation (zzq), which is not served here: it turns
 * a finished task into the next one.
 */
public interface zzq {
    Object then(Object task) throws Exception;
}
