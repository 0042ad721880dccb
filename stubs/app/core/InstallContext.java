// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

import android.content.Context;

/**
 * The context the split-install manager works in.
 */
public final class InstallContext {
    public final Context context;

    public InstallContext(Context context) {
        this.context = context;
    }
}
