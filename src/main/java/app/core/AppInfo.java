package app.core;

/**
 * The outcome of a billing call: the Play billing response code and its message.
 */
public final class AppInfo {
    public final int responseCode;
    public final String debugMessage;

    public AppInfo(int responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    @Override
    public String toString() {
        // Both parts go into the text for logs; a null message prints as null.
        return "Response code: " + responseCode + ", debug message: " + debugMessage;
    }
}
