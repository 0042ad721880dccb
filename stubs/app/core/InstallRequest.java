// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A split-install request: the languages to install.
 */
public final class InstallRequest {
    public final ArrayList<Locale> languages = new ArrayList<>();

    public InstallRequest() {
    }

    public InstallRequest(InstallRequest builder) {
        languages.addAll(builder.languages);
    }
}
