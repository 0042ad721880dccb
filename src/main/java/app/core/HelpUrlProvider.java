package app.core;

/**
 * A screen that names the help page opened from its menu.
 */
public interface HelpUrlProvider {
    String getHelpUrl();
}
