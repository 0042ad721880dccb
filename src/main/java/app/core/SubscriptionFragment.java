package app.core;

import android.os.Handler;
import android.os.Looper;

/**
 * Loads what the subscription screen shows: once the subscription prices are asked for, the
 * screen is built on the main thread, with or without them.
 */
public final class SubscriptionFragment implements ResultCallback2 {
    public final SubscriptionActivity activity;

    public SubscriptionFragment(SubscriptionActivity activity) {
        this.activity = activity;
    }

    public void load() {
        String[] subscriptions = {"enable_all_weekly", "enable_all_monthly"};
        // The same two product ids that SubscriptionToggleListener buys for periods 0 and 1.
        PurchaseManager.connect(activity.appContext, new PurchaseQueryCallback(subscriptions, this, 1));
    }

    @Override
    public void onResult(boolean success) {
        // Runs whether or not the query succeeded; the views show what the handler has.
        BillingApi inApps = ProLicense.createInAppsHandler();
        String proKey = inApps.getProID();
        // Posted to the main looper because views may only be changed on the main thread.
        new Handler(Looper.getMainLooper()).post(new SubscriptionViewUpdater(this, inApps.subscriptionContent(), inApps.subscriptionContentExtra(), proKey, proKey));
    }
}
