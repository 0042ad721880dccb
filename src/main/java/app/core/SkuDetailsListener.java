package app.core;

import android.util.Log;

import java.util.List;

/**
 * Receives the product details of a query: every product is cached for the purchase screens, then
 * the listener hears whether the query succeeded.
 */
public final class SkuDetailsListener implements ResultListener {
    public final String[] skus;
    public final ResultCallback2 listener;
    public final int kind;

    public SkuDetailsListener(String[] skus, ResultCallback2 listener, int kind) {
        this.skus = skus;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public void notifyResult(AppInfo result, List details) {
        // Only response code 0 is success; any other code leaves the cache untouched.
        boolean ok = result.responseCode == 0;
        if (ok) {
            // Cache writes and the missing-product check share the lock, so the check sees this
            // whole batch.
            synchronized (PurchaseManager.lock) {
                for (Payload product : (List<Payload>) details)
                    PurchaseManager.productCache.put(product.sku, product);
                // A requested sku with no details is only logged; the query still counts as a
                // success.
                for (String sku : skus) {
                    if (!PurchaseManager.productCache.containsKey(sku))
                        Log.w("app.ia", "No product details for " + sku);
                }
            }
        } else {
            Log.w("app.ia", "Failed to get product details: " + result);
        }
        // Reached on both paths, after the cache has been filled.
        listener.onResult(ok);
    }
}
