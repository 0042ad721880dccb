// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

/**
 * The executors task listeners run on.
 */
public final class TaskExecutorHolder {
    public static final MainThreadExecutor mainThread = new MainThreadExecutor();
}
