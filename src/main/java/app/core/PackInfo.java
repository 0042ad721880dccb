package app.core;

/**
 * One downloadable icon pack of the packs list: where to get it and which version is needed and
 * installed (0 when not installed).
 */
public final class PackInfo {
    public String url;
    public String packageName;
    public int requiredVersion;
    /**
     * This is zero when the pack is not installed.
     */
    public int installedVersion;
}
