// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: nothing can be installed here, so a language request fails at once.
package app.core;

/**
 * The process's one split-install component.
 */
public final class InstallManagerHolder {
    public static InstallComponent instance;
}
