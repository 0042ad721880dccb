// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: this build ships every language in its one APK, so a language request completes at once.
package app.core;

/**
 * Starts split installs; here every requested language is already installed.
 */
public final class InstallManager {
    public final InstallContext context;

    public InstallManager(InstallContext context) {
        this.context = context;
    }

    public PendingTask startInstall(InstallRequest request) {
        TaskImpl task = new TaskImpl();
        task.setResult(0);
        return task;
    }
}
