// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

import java.util.function.Supplier;

/**
 * Builds the split-install manager for a context.
 */
public final class InstallComponent {
    public final Supplier<InstallManager> managerProvider;

    public InstallComponent(InstallContext context) {
        InstallManager manager = new InstallManager(context);
        managerProvider = () -> manager;
    }
}
