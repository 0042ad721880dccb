package app.core;

/**
 * A notification icon pack that shows one of the figures (memory, sd or internal storage, as its
 * package name says); type names the screen its notification opens.
 */
public final class NotificationTarget {
    public final String packageName;
    public final String type;
    /**
     * The constructor leaves this null; it stays null until a caller assigns it.
     */
    public String intentUri;

    public NotificationTarget(String packageName, String type) {
        this.packageName = packageName;
        this.type = type;
    }
}
