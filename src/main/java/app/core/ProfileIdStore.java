package app.core;

import android.content.Context;
import android.os.DropBoxManager;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Remembers the profile applied last in this process, and the context used to file crash reports.
 */
public final class ProfileIdStore {
    /**
     * -1 until a profile is set in this process; it is not kept across restarts.
     */
    public static long activeId = -1;
    public static Context crashContext;

    public static long getActiveId() {
        return activeId;
    }

    public static void setActiveId(long id) {
        activeId = id;
    }

    /**
     * Keeps the application context for the crash reports that follow.
     */
    public static void record(Context context) {
        // The application context is kept so no activity is held; the given context is the
        // fallback when it is null.
        crashContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Files the throwable's stack trace in the system's DropBox as an app crash.
     */
    public static void record(Throwable ex) {
        // Nothing is filed before record(Context) has run.
        if (crashContext == null) {
            return;
        }
        DropBoxManager dropBox = (DropBoxManager) crashContext.getSystemService(Context.DROPBOX_SERVICE);
        // With no service or the tag disabled, the trace goes to the log instead.
        if (dropBox == null || !dropBox.isTagEnabled("system_app_crash")) {
            Log.w("CrashUtils", "DropBox unavailable", ex);
            return;
        }
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        dropBox.addText("system_app_crash", "Package: " + crashContext.getPackageName() + "\n\n" + trace);
    }

    /**
     * The package name, which must not be null.
     */
    public static String validatePackage(String packageName) {
        if (packageName == null) {
            throw new NullPointerException("null reference");
        }
        return packageName;
    }
}
