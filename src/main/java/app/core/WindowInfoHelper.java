/*
 * Static wrappers over WindowInfoTracker.Companion: get or create a tracker for a Context, install
 * a decorator, or call reset. The static block only reads Companion, so that class is initialized
 * when this one is.
 */
package app.core;

import android.content.Context;

import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowInfoTrackerDecorator;

public abstract class WindowInfoHelper {

    static {
        WindowInfoTracker.Companion companion = WindowInfoTracker.Companion;
    }

    public static WindowInfoTracker getTracker(Context context) {
        return WindowInfoTracker.Companion.getOrCreate(context);
    }

    public static void setDecorator(WindowInfoTrackerDecorator decorator) {
        WindowInfoTracker.Companion.overrideDecorator(decorator);
    }

    public static void resetTracker() {
        WindowInfoTracker.Companion.reset();
    }

}
