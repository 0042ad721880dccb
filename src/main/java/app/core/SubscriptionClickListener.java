package app.core;

import android.view.View;

import ccc71.kt.R;

/**
 * The buttons of the subscription screen: 0 buys single features, 1 lists the owned ones, 2 opens
 * the store's subscription management, any other opens the Pro key's store page.
 */
public final class SubscriptionClickListener implements View.OnClickListener {
    public final SubscriptionFragment fragment;
    public final int mode;

    public SubscriptionClickListener(SubscriptionFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        SubscriptionActivity screen = fragment.activity;
        switch (mode) {
            case 0:
                // Opens at the screen's product id, which may be null.
                new InAppPurchaseDialog(screen.owner, screen.productId, false, true).show();
                break;
            case 1:
                // an empty product id lists the owned products
                new InAppPurchaseDialog(screen.owner, "").show();
                break;
            case 2:
                // The subscription page URL followed by this app's package name.
                ThemeUtils.openUrl(screen.context, screen.context.getString(R.string.text_subscriptions_url) + screen.context.getPackageName());
                break;
            default:
                ThemeUtils.openUrl(screen.context, screen.context.getString(R.string.text_store_url) + ProLicense.createInAppsHandler().getProID());
                break;
        }
        // Every mode closes this screen after opening the next one.
        screen.dismiss();
    }
}
