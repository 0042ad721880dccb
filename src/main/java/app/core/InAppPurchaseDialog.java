/*
 * Gates paid features and shows purchase choices. Once the device check passes, checkPurchased
 * returns true for a pro license, for an enabled flag on the product, or, under the subscription
 * model, for either all-features flag. Otherwise it opens a purchase screen and returns false.
 * When the dialog is shown, it checks all product IDs asynchronously and hands them, with an
 * optional store link, to MainThreadCallback. A tapped row either opens its tag as a link or
 * starts the purchase flow, and the dialog then closes.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;

import ccc71.kt.R;

import lib3c.ui.activities.lib3c_activity_inapps;

public final class InAppPurchaseDialog extends ThemedDialog implements AdapterView.OnItemClickListener {
    public final Activity activity2;
    public final String productId;
    public final boolean useStoreUrl;
    public final boolean allowPurchase;

    public InAppPurchaseDialog(Activity activity, String productID) {
        this(activity, productID, true, false);
    }

    public InAppPurchaseDialog(Activity activity, String productID,  boolean useStore, boolean allowPurchase) {
        super(activity);

        this.allowPurchase = allowPurchase;
        activity2 = activity;
        productId = productID;
        useStoreUrl = useStore;

        // The feature request must come before setContentView, because Android rejects
        // requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.lib3c_inapp);
    }

    public static boolean checkPurchased(Context context, String productId) {
        // If the device check fails, false is returned before any license lookup, and no purchase
        // screen appears.
        if (!DeviceUtils.isAvailable(context))
            return false;

        if (ProLicense.hasProLicense(context))
            return true;

        if (ProLicense.createInAppsHandler().isSubscribeModel()) {
            // Under the subscription model, either the weekly or the monthly all-features flag
            // unlocks every product.
            boolean unlimited = ProLicense.isFeatureEnabled(context, "enable_all_weekly", true) || ProLicense.isFeatureEnabled(context, "enable_all_monthly", true);
            if (unlimited) {
                return true;
            }

            boolean has_a_pro_lic = ProLicense.isFeatureEnabled(context, productId, true);

            if (!has_a_pro_lic) {
                // From an Activity, a SubscriptionActivity popup is shown directly. Any other
                // context starts a new activity with the product ID in the "in-app" extra.
                if (context instanceof Activity) {
                    SubscriptionActivity popup = new SubscriptionActivity((Activity) context, productId);
                    popup.show();
                } else {
                    Intent intent = new Intent(context, lib3c_activity_inapps.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // context that is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("in-app", productId);
                    try {
                        // A quick-settings tile starts the activity with startActivityAndCollapse,
                        // which also closes the panel. When VersionUtils.isAtLeast(34) holds, the
                        // PendingIntent overload is used instead, and newer Android versions
                        // require FLAG_IMMUTABLE on such PendingIntents.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof TileService) {
                            if (VersionUtils.isAtLeast(34)) {
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                                TileService tileService = (TileService) context;
                                tileService.startActivityAndCollapse(pendingIntent);
                            } else
                            ((TileService) context).startActivityAndCollapse(intent);
                        } else
                            context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("3c.ui", "Failed to start activity (and collapse)", e);
                    }
                }

                // False here means the product is still locked. The purchase screen runs on its
                // own, and its outcome is not awaited.
                return false;
            }

            return true;
        }
        else {
            boolean has_a_pro_lic = ProLicense.isFeatureEnabled(context, productId, true);

            if (!has_a_pro_lic) {
                if (context instanceof Activity) {
                    // With a pro ID, the product list dialog is shown; without one, the purchase
                    // dialog for this product opens directly.
                    if (ProLicense.createInAppsHandler().getProID() != null)
                        new InAppPurchaseDialog((Activity) context, productId).show();
                    else
                        ProLicense.showPurchaseDialog((Activity) context, productId);
                }
                else {
                    Intent intent = new Intent(context, lib3c_activity_inapps.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("in-app", productId);
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && context instanceof TileService) {
                            if (VersionUtils.isAtLeast(34)) {
                                PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,  PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                                TileService tileService = (TileService) context;
                                tileService.startActivityAndCollapse(pendingIntent);
                            } else
                            ((TileService) context).startActivityAndCollapse(intent);
                        } else
                            context.startActivity(intent);
                    } catch (Exception e) {
                        Log.e("3c.ui", "Failed to start activity (and collapse)", e);
                    }
                }

                return false;
            }

            return true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
        // Rows without a tag are ignored and leave the dialog open.
        String productId = (String)v.getTag();
        if (productId == null)
            return;
        // A tag containing "//" is opened as a link, and any other tag is treated as a product ID
        // to buy.
        if (productId.contains("//"))
            ThemeUtils.openUrl(getContext(), productId);
        else
            ProLicense.showPurchaseDialog(activity2, productId);

        dismiss();
    }

    @Override
    public void show() {
        super.show();

        String currentPackage = ConstantsHolder.value;
        String[] allIDs = ProLicense.createInAppsHandler().getAllIDs();

        String url = null;
        if (useStoreUrl) {
            // A store link to the pro product is offered only when useStoreUrl is set, a pro ID
            // exists and the user lacks a pro license; otherwise url stays null.
            if (ProLicense.createInAppsHandler().getProID() != null && !ProLicense.hasProLicense(activity2))
                url = activity2.getString(R.string.text_store_url) + ProLicense.createInAppsHandler().getProID();
        }
        ProLicense.checkProductsAsync(activity2,  allIDs, new MainThreadCallback(this, allIDs, url));
    }
}
