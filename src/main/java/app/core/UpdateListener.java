package app.core;

import android.content.Context;

/**
 * The app's hook run once after the app was updated.
 */
public interface UpdateListener {
    /**
     * Given the context to act in; run once per update.
     */
    void onUpdate(Context context);
}
