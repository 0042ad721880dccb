// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

/**
 * Starts split installs; here none can be fetched, so each request fails.
 */
public final class InstallManager {
    public final InstallContext context;

    public InstallManager(InstallContext context) {
        this.context = context;
    }

    public PendingTask startInstall(InstallRequest request) {
        TaskImpl task = new TaskImpl();
        task.setException(new Exception("split install needs the Play store"));
        return task;
    }
}
