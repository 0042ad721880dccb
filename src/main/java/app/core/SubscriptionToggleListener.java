/*
 * Handles a subscription button. An active subscription is handed to the management mode of
 * SubscriptionClickListener; otherwise the purchase dialog for the weekly or monthly product
 * opens, and the screen closes.
 */
package app.core;

import android.view.View;

/**
 * A subscription button (0 weekly, 1 monthly): buys the subscription, or manages it when it is
 * active.
 */
public final class SubscriptionToggleListener implements View.OnClickListener {
    public final SubscriptionFragment fragment;
    public final boolean active;
    public final int period;

    public SubscriptionToggleListener(SubscriptionFragment fragment, boolean active, int period) {
        this.fragment = fragment;
        this.active = active;
        this.period = period;
    }

    @Override
    public void onClick(View v) {
        if (active) {
            // Mode 2 dismisses the screen itself, hence the early return.
            new SubscriptionClickListener(fragment, 2).onClick(v);
            return;
        }
        SubscriptionActivity screen = fragment.activity;
        // Any period other than 0 counts as monthly.
        ProLicense.showPurchaseDialog(screen.owner, period == 0 ? "enable_all_weekly" : "enable_all_monthly");
        screen.dismiss();
    }
}
