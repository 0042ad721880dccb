package app.core;

import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Colors of the app's look read from resources.
 */
public final class AppPreferences {

    /**
     * A color resource in the context's theme.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
