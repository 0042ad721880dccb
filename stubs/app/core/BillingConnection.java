package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import ccc71.kt.R;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

/**
 * Stand-in for the Play billing service and its client: no store is reachable here. It connects at
 * once, describes the products of its catalogue, and reports as owned only what {@link #owned}
 * holds, which stays empty unless a test's own call fills it. Its purchase sheet is never paid:
 * every purchase ends not completed.
 */
public final class BillingConnection {
    /**
     * Product id to {type, title, price}, as the store would list this app's products.
     */
    public static final HashMap<String, String[]> catalogue = new HashMap<>();
    /**
     * Product ids the user owns.
     */
    public static final HashSet<String> owned = new HashSet<>();

    static {
        catalogue.put("remove_ads_id", new String[] {"inapp", "Remove ads", "$0.99"});
        catalogue.put("navigation", new String[] {"inapp", "Manage navigation", "$0.99"});
        catalogue.put("advanced_theming", new String[] {"inapp", "Advanced theming", "$1.49"});
        catalogue.put("multi_notifs", new String[] {"inapp", "Multiple notifications", "$0.99"});
        catalogue.put("multi_sd_links", new String[] {"inapp", "Multiple SD links", "$0.99"});
        catalogue.put("enable_all_weekly", new String[] {"subs", "Unlock all, weekly", "$0.49"});
        catalogue.put("enable_all_monthly", new String[] {"subs", "Unlock all, monthly", "$1.49"});
    }

    public final Context context;
    public final ResultListener purchasesListener;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newCachedThreadPool();
    public volatile boolean ready;
    public int state;
    public Object service;

    public BillingConnection(Context context, ResultListener purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    public void startConnection(final ResultCallback2 listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Unlike the Play billing client, which binds to the store's service and can fail
                // to connect, this one always reports connected, on the main thread.
                ready = true;
                listener.onResult(true);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public Handler getHandler() {
        return handler;
    }

    public AppInfo getCurrentResult() {
        return ready ? BillingResults.ok : BillingResults.notConnected;
    }

    public void logEvent(Object entry) {
        Log.d("BillingClient", String.valueOf(entry));
    }

    /**
     * Describes the asked products the catalogue holds with that type; Play titles carry the app
     * name.
     */
    public void queryProductDetails(ProductQuery query, final ResultListener listener) {
        final ArrayList<Payload> details = new ArrayList<>();
        String appName = context.getString(R.string.app_name);
        for (ProductBuilder product : query.products) {
            String[] entry = catalogue.get(product.productId);
            if (entry == null || !entry[0].equals(product.productType))
                continue;
            String title = entry[1] + " (" + appName + ")";
            if (entry[0].equals("subs")) {
                List<PricePhase> phases = Collections.singletonList(new PricePhase(entry[2]));
                details.add(new Payload(product.productId, title, null, Collections.singletonList(new ProductGroup(phases))));
            } else {
                details.add(new Payload(product.productId, title, new ProductPrice(entry[2]), null));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.notifyResult(BillingResults.ok, details);
            }
        });
    }

    public void queryPurchasesAsync(Decision params, final ResultListener listener) {
        final List<Purchase> purchases = queryPurchases(params.type);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.notifyResult(BillingResults.ok, purchases);
            }
        });
    }

    /**
     * The owned purchases of one product type, as the service reports them.
     */
    public List<Purchase> queryPurchases(String type) {
        ArrayList<Purchase> purchases = new ArrayList<>();
        for (String id : owned) {
            String[] entry = catalogue.get(id);
            if (entry == null || !entry[0].equals(type))
                continue;
            try {
                // Each owned product comes back already acknowledged; the real service can also
                // report pending or unacknowledged purchases.
                purchases.add(new Purchase("{\"productId\":\"" + id + "\",\"purchaseState\":0,\"acknowledged\":true,\"purchaseToken\":\"token." + id + "\"}", ""));
            } catch (JSONException e) {
                Log.e("BillingClient", "Bad purchase " + id, e);
            }
        }
        return purchases;
    }

    /**
     * The purchase sheet: nobody pays here, so the flow ends with the purchase not completed.
     */
    public AppInfo launchBillingFlow(Activity activity, Payload product) {
        if (!catalogue.containsKey(product.sku))
            return BillingResults.itemUnavailable;
        handler.post(new Runnable() {
            @Override
            public void run() {
                purchasesListener.notifyResult(BillingResults.userCanceled, null);
            }
        });
        return BillingResults.ok;
    }

    /**
     * Runs a query on the client's worker; onTimeout runs on the handler if it has not finished in
     * time. Returns null when the worker refuses the query.
     */
    public Future runWithTimeout(Callable task, long timeoutMillis, final Runnable onTimeout, Handler handler) {
        final Future future;
        try {
            future = executor.submit(task);
        } catch (RejectedExecutionException e) {
            return null;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }
        }, (long) (timeoutMillis * 0.95));
        return future;
    }
}
