package app.core;

/**
 * Stand-in for the Play billing client's service connection (not served here): the client it
 * serves and the result it hands on.
 */
public final class ClientConnection {
    public BillingConnection client;
    public AppInfo result;

    public void deliverResult(AppInfo result) {
        this.result = result;
    }
}
