package app.core;

import android.app.Activity;
import android.content.Context;
import android.view.Window;

/**
 * The subscription screen, shown as a dialog over an activity: the weekly and monthly unlock-all
 * subscriptions, the single in-app purchases and the Pro key.
 */
public final class SubscriptionActivity extends ThemedDialog {
    public final Activity owner;
    public final Context context;
    public final Context appContext;
    public final String productId;
    /**
     * Some in-app product is owned, so there are purchases to manage.
     */
    public final boolean canManage;

    public SubscriptionActivity(Activity activity, String productId) {
        super(activity);
        this.owner = activity;
        this.context = activity;
        this.appContext = activity.getApplicationContext();
        this.productId = productId;
        // Taken once when the screen is built; purchases made while it is open do not change it.
        this.canManage = !ProLicense.purchasedItems.isEmpty();
        // Window features must be requested before content is set, hence here in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void show() {
        super.show();
        // Loading starts after show, so the dialog is already up while the prices are asked for.
        new SubscriptionFragment(this).load();
    }
}
