package app.core;

import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * Lists the owned purchases of one type ("inapp" or "subs") off the main thread and hands them to
 * the callback on the client's handler.
 */
public final class PurchaseQuery implements Callable<Object> {
    public final BillingConnection client;
    public final String type;
    public final ListCallback callback;

    /**
     * kind names the query in the client's log; this class makes only the purchases query.
     */
    public PurchaseQuery(BillingConnection client, String type, ListCallback callback, int kind) {
        this.client = client;
        this.type = type;
        this.callback = callback;
    }

    @Override
    public Object call() {
        final ArrayList purchases = new ArrayList(client.queryPurchases(type));
        client.getHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(BillingResults.ok, purchases);
            }
        });
        return null;
    }
}
