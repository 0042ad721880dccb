// Stand-in for Play Core feature delivery (split install of language packs), which needs the Play
// store: this build ships every language in its one APK, so a language request completes at once.
package app.core;

/**
 * The process's one split-install component.
 */
public final class InstallManagerHolder {
    public static InstallComponent instance;
}
