/*
 * Purchase callback whose mode comes from the order of the constructor's arguments: (activity,
 * productId) gives mode 0 and (productId, activity) gives mode 1. Mode 0 starts the purchase from
 * the cached product when there is one. On a cache miss it asks ProLicense to check the product
 * and passes a mode-1 callback, which looks in the cache again when the result arrives. Mode 1
 * makes no further request, so a product still not cached is dropped.
 */
package app.core;

import android.app.Activity;
import android.util.Log;

public final class PurchaseRequestCallback implements ResultCallback2 {
    public final int mode;
    public final Activity activity;
    public final String productId;

    public PurchaseRequestCallback(Activity activity, String productId) {
        this.mode = 0;

        this.activity = activity;
        this.productId = productId;
    }

    public PurchaseRequestCallback(String productId, Activity activity) {
        this.mode = 1;

        this.productId = productId;
        this.activity = activity;
    }

    @Override
    public final void onResult(boolean connected) {
        Activity activity = this.activity;
        String productId = this.productId;
        switch (mode) {
            case 0: {
                try {
                    if (connected) {
                        // Does nothing unless connected is true and the activity is still running.
                        if (!activity.isFinishing()) {
                            Payload product = PurchaseManager.productCache.get(productId);
                            if (product != null) {
                                PurchaseManager.startPurchase(activity, product);
                            } else {
                                ProLicense.checkProductsAsync(activity, new String[]{productId}, new PurchaseRequestCallback(productId, activity));
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any exception in mode 0 is logged and not rethrown, so it never reaches the
                    // caller of onResult.
                    Log.e("app.ia", "Failed to request purchase", ex);
                }
                break;
            }
            default: {
                // Mode 1 ignores connected and does not check whether the activity is finishing.
                Payload product = PurchaseManager.productCache.get(productId);
                if (product != null) {
                    PurchaseManager.startPurchase(activity, product);
                }
                break;
            }
        }
    }
}
