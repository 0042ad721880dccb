// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: this build ships every language in its one APK, so a language request completes at once.
package app.core;

/**
 * The executors task listeners run on.
 */
public final class TaskExecutorHolder {
    public static final MainThreadExecutor mainThread = new MainThreadExecutor();
}
