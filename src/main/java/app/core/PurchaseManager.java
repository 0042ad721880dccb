package app.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.util.HashMap;
import java.util.List;

/**
 * The app's link to the billing service: one shared client, the product details seen so far and
 * the purchase flow.
 */
public final class PurchaseManager {
    public static final Object lock = new Object();
    public static BillingConnection billingClient;
    public static final HashMap<String, Payload> productCache = new HashMap<>();

    /**
     * Hears how a purchase flow ended; the products of a completed one become owned.
     */
    public static final ResultListener purchasesUpdated = new ResultListener() {
        @Override
        public void notifyResult(AppInfo result, List purchases) {
            // Code 0 is success; a success without purchases is also logged as not completed.
            if (result.responseCode == 0 && purchases != null)
                processPurchases(purchases);
            else
                Log.i("app.ia", "Purchase not completed: " + result);
        }
    };

    /**
     * Connects the shared client once; the callback hears whether the service is ready.
     */
    public static void connect(Context context, ResultCallback2 callback) {
        BillingConnection client;
        synchronized (lock) {
            // Made under the lock so callers racing here share one client; the application context
            // keeps no activity alive.
            if (billingClient == null)
                billingClient = new BillingConnection(context.getApplicationContext(), purchasesUpdated);
            client = billingClient;
        }
        // Outside the lock, so the callback never runs while the lock is held.
        if (client.isReady())
            callback.onResult(true);
        else
            client.startConnection(callback);
    }

    /**
     * Opens the billing service's purchase sheet for a product; the outcome reaches
     * purchasesUpdated.
     */
    public static void startPurchase(Activity activity, Payload product) {
        AppInfo result;
        synchronized (lock) {
            // Before connect has made a client, nothing opens and nothing is logged.
            if (billingClient == null)
                return;
            result = billingClient.launchBillingFlow(activity, product);
        }
        if (result.responseCode != 0)
            Log.w("app.ia", "Failed to start purchase of " + product.sku + ": " + result);
    }

    /**
     * Records the products of every completed purchase as owned.
     */
    public static void processPurchases(List<Purchase> purchases) {
        for (Purchase purchase : purchases) {
            // Pending purchases are left out until they reach PURCHASED.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                ProLicense.purchasedItems.addAll(purchase.getProducts());
        }
    }
}
