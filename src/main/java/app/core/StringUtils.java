package app.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

/**
 * Helpers on app packages and their icons, and the handler of a coroutine's uncaught failure.
 */
public final class StringUtils {
    /**
     * A failure no coroutine caught goes to the thread's uncaught exception handler.
     */
    public static void handleException(CoroutineContext context, Throwable exception) {
        Thread thread = Thread.currentThread();
        // With no handler set on the thread, Java returns its thread group, so the failure still
        // reaches a handler while the thread runs.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }

    /**
     * The APK file of the app, or null when it has none.
     */
    public static String getApkPath(ApplicationInfo info) {
        // publicSourceDir is preferred; sourceDir is used only when it is null.
        return info.publicSourceDir != null ? info.publicSourceDir : info.sourceDir;
    }

    /**
     * The installed app of that package, or null when it is not installed.
     */
    public static ApplicationInfo getApplicationInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * The bitmap at that size: the same bitmap when it has it already, else a filtered copy.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Already the right size returns the same instance, so the input and the result may be one
        // bitmap.
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) return bitmap;
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
