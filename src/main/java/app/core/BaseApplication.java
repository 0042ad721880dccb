package app.core;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import lib3c.lib3c_root;

/**
 * The app's process start: sets up the root helper's context and the preference store, hands on
 * the app's hooks, then runs their start-up work in the background.
 */
public class BaseApplication extends Application implements InitContext {

    @Override
    public void onCreate() {
        super.onCreate();
        // The crash handler goes in first, so it is in place before the rest of the set-up runs.
        Preconditions.installCrashHandler();
        lib3c_root.initAppContext(this);
        AppUtils.initContext(this);
        // The theme mode is read after initContext has set up the preference store.
        AppCompatDelegate.setDefaultNightMode(AppUtils.getThemeMode());
        // If that class is not in the build, NullAppHooks stands in, so hooks is never null.
        ThemeUtils.app = (AppHooks) createHook("lib3c.ui.lib3c_activities", new NullAppHooks());

        final AppHooks hooks = ThemeUtils.app;
        new BackgroundTask() {
            @Override
            public Object doInBackground(Object[] params) {
                hooks.initBackground(BaseApplication.this);
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // postInit runs only after initBackground has finished.
                hooks.postInit(BaseApplication.this);
            }
        }.execute();
    }

    /**
     * The app's own hook class when it is part of the build, else the fall-back.
     */
    public static Object createHook(String className, Object fallback) {
        try {
            // Any failure to load or construct the class gives the fall-back, not just a missing
            // class. The class needs a public no-argument constructor.
            return Class.forName(className).newInstance();
        } catch (Exception ignored) {
        }
        return fallback;
    }
}
