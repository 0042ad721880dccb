package app.core;

import android.content.Context;

/**
 * Restores the app's settings at boot: before, in and after the background work.
 */
public interface BootHelper {
    void preBoot(Context context);

    /**
     * Runs in the background work, between preBoot and postBoot.
     */
    void backgroundBoot(Context context);

    void postBoot(Context context);

    /**
     * Whether anything is to be restored at boot (the boot receiver is on only then).
     */
    boolean isRequired(Context context);

    void shutdownCleanup(Context context);
}
