package app.core;

import android.content.Context;

/**
 * What the start-up hooks run in: the application, or the first activity that starts.
 */
public interface InitContext {
    Context getApplicationContext();
}
