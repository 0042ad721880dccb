package app.core;

import android.content.Context;

/**
 * The boot checker used when the app's own cannot be created: nothing to restore.
 */
public final class DefaultBootChecker implements BootHelper {
    @Override
    public boolean isRequired(Context context) {
        // Reports that no restore is needed. The other steps do nothing even if called.
        return false;
    }

    @Override
    public void preBoot(Context context) {
    }

    @Override
    public void backgroundBoot(Context context) {
    }

    @Override
    public void postBoot(Context context) {
    }

    @Override
    public void shutdownCleanup(Context context) {
    }
}
