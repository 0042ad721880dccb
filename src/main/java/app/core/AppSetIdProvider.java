package app.core;

/**
 * Supplies app set id info.
 */
public interface AppSetIdProvider {
    AppSetIdInfo getAppSetIdInfo();
}
