// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: this build ships every language in its one APK, so a language request completes at once.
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
