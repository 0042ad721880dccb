package app.core;

/**
 * Stand-in for the datatransport's ClientInfo.ClientType (renamed copy): the Android client.
 */
public enum ClientType {
    /**
     * The only value here; the real enum also has UNKNOWN.
     */
    ANDROID_FIREBASE
}
