package app.core;

/**
 * Runs when a billing query took too long: logs it and tells the callback of the timeout.
 */
public final class QueryTimeout implements Runnable {
    public final BillingConnection client;
    public final ListCallback callback;

    /**
     * kind and flag name the query in the client's own table; every timeout is reported alike.
     */
    public QueryTimeout(BillingConnection client, ListCallback callback, int kind, boolean flag) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        AppInfo result = BillingResults.serviceTimeout;
        client.logEvent(LogPayloads.newLogPayload(24, 11, result));
        callback.onResult(result, null);
    }
}
