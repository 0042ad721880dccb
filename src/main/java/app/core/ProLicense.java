package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import lib3c.ui.lib3c_inapps;

/**
 * All license and billing state is static, so it is shared by every caller in the process.
 */
public abstract class ProLicense {

    /**
     * null means no check has been done yet; only a cached false is ever rechecked.
     */
    public static Boolean cachedResult = null;
    public static boolean checking = false;

    public static boolean initialized = false;
    public static final HashSet<String> purchasedItems = new HashSet<>();
    public static boolean ready = false;


    /**
     * Checks whether a license provider confirms a Pro license for this application.
     *
     * <p>The result is cached; a cached negative result is dropped again as soon as
     * one of the provider packages is installed.</p>
     *
     * @param context
     *      A valid {@link Context}, most often the application context.
     *
     * @return {@code true} if the device has an active Pro license,
     * {@code false} otherwise.
     */
    public static boolean hasProLicense(Context context) {
        if (!DeviceUtils.isAvailable(context))
            return false;

        // Get application context
        Context self = context.getApplicationContext();

        // Build candidate provider authorities/packages based on current package name
        String packageName = self.getPackageName();
        // Holds one or more provider names separated by '-'; "a-b" is checked as "a", then "b".
        String available = null;
        if (packageName.equals("ccc71.bmw"))
            available = packageName + ".pro-ccc71.at";
        else
            available = "ccc71.at";

        if (available == null) {
            cachedResult = false;
            return false;
        }

        // Check if we have a cached negative result (it may have been installed since)
        if (cachedResult != null && !cachedResult) {
            // Check if one of the available packages are installed
            String[] availables = available.split("-");
            // A cached true is returned as it is; only a false result is reopened when a provider
            // is installed.
            for (String available0 : availables) {
                if (available0 != null) {
                    try {
                        // An absent package throws NameNotFoundException, so only an installed
                        // provider clears the cache.
                        if (self.getPackageManager().getApplicationInfo(available0, 0) != null) {
                            // Did not do it before, but it could have been installed
                            cachedResult = null;
                        }
                    }
                    catch (PackageManager.NameNotFoundException ignored) {
                    }
                }
            }
        }

        // Check cached value (only if still OK)
        if (cachedResult == null) {
            // Testing all providers
            boolean isPro = false;
            String[] availables = available.split("-");
            for (String available0 : availables) {
                try {
                    // Each provider name is queried as a content authority.
                    Uri uri = Uri.parse("content://" + available0);

                    Cursor c = self.getContentResolver().query(uri, null, null, null, null);
                    if (c != null) {
                        // Signatures of this app and of the provider
                        String sign2 = DeviceUtils.getSignature(self, self.getPackageName());
                        String sign1 = DeviceUtils.getSignature(self, available0);

                        // Only a cursor with exactly one row counts; any other cursor is closed
                        // and the next provider is tried. A missing column or null signature
                        // throws, and that provider is skipped.
                        if (c.getCount() == 1) {
                            c.moveToNext();
                            c.getString(c.getColumnIndex("_id"));
                            String sig = c.getString(c.getColumnIndex("sig"));
                            String msg = c.getString(c.getColumnIndex("msg"));
                            c.close();

                            // Both this app and the provider must carry the signature the provider reports
                            boolean check = sign2.equals(sig) && sign1.equals(sig);

                            // The provider must report the license as "true"
                            isPro = check && msg.equals("true");

                            // We have done the verification, just return
                            cachedResult = isPro;
                            // The first single-row provider settles the result, even a negative
                            // one; later providers are not asked.
                            return isPro;
                        }
                        c.close();
                    }
                }
                catch (Exception ignored) {
                }
            }

            // No provider confirmed a license
            cachedResult = isPro;
        }
        // return the result
        return cachedResult;
    }

    /**
     * When the billing class cannot be instantiated, FallbackBilling is returned instead of
     * failing.
     */
    public static BillingApi createInAppsHandler() {
        try {
            return (BillingApi) lib3c_inapps.class.newInstance();
        }
        catch (Exception ignored) {
        }
        return new FallbackBilling();
    }

    /**
     * Checks one or more product IDs through the billing connection.
     *
     * <p>If the provided array is empty, the callback is immediately invoked with
     * {@code true}. {@code null} entries are dropped before the query.</p>
     *
     * @param context
     *      A valid {@link Context}, most often the application context.
     *
     * @param ids
     *      Array of {@link String} containing product IDs to check.
     *
     * @param result
     *      A {@link ResultCallback2} that is invoked upon completion.
     */
    public static void checkProductsAsync(Context context, String[] ids, final ResultCallback2 result) {
        // Ignore empty array
        if (ids.length == 0) {
            result.onResult(true);
            return;
        }

        // ids must not be null. An array holding only nulls is not caught by the empty check and
        // is queried with zero ids.
        ArrayList<String> list = new ArrayList<>();
        for (String id : ids) {
            if (id != null)
                list.add(id);
        }
        ids = list.toArray(new String[0]);

        PurchaseManager.connect(context, new PurchaseQueryCallback(ids, result, 0));
    }

    /**
     * Connects to the billing provider and passes the result on to {@code parent}.
     *
     * @param activity  the host {@link Activity} used for the billing connection
     * @param parent    the receiver of the result
     */
    public static void requestProducts(Activity activity, final AppUtils parent) {
        PurchaseManager.connect(activity, new SettingsCallback(parent, 1));
    }

    /**
     * Returns product information for use by UI or logic layers.
     *
     * <p>If the product has no one-time price, the price of the first pricing phase
     * of its first subscription offer is used.</p>
     *
     * @param item the product identifier used to locate the item
     *
     * @return an array containing:
     * <ul>
     *     <li>[0] Product title</li>
     *     <li>[1] Price string</li>
     *     <li>[2] SKU string</li>
     * </ul>
     *
     * Returns {@code null} if billing is not initialized or the product cannot be found.
     */
    public static String[] getProductInfo(String item) {
        if (initialized) {
            // Cache lookups are keyed by the product identifier.
            Payload payload = (Payload) PurchaseManager.productCache.get(item);
            if (payload != null) {
                ProductPrice price = payload.getPrice();
                String name = payload.title;
                String sku = payload.sku;
                if (price != null) {
                    return new String[] {
                            name, price.amount, sku
                    };
                }
                List subscriptions = payload.subscriptions;
                if (subscriptions != null && subscriptions.size() >= 1) {
                    return new String[] {
                            name, ((PricePhase) ((ProductGroup) subscriptions.get(0)).pricing.phases.get(0)).amount, sku
                    };
                }
            }
        }
        return null;
    }

    /**
     * Initializes the billing system.
     *
     * <p>If billing is already initialized, the {@code callback} is invoked
     * right away with {@code true}.</p>
     *
     * @param context  the {@link Context} used to initialize the billing connection.
     * @param callback an optional {@link ResultCallback2}. May be {@code null}.
     */
    public static void initBilling(Context context, final ResultCallback2 callback) {
        if (initialized) {
            if (callback != null)
                callback.onResult(true);
            return;
        }

        PurchaseManager.connect(context, new SettingsCallback(callback, 0));
    }

    /**
     * Determines whether a specific premium feature is enabled for the current user.
     *
     * <p>Evaluation order:</p>
     * <ol>
     *     <li>If {@code item} is {@code null}, the feature is considered enabled</li>
     *     <li>If the device is not available for premium features, the feature is disabled</li>
     *     <li>If {@code configuration} is set and the user has a valid Pro license, the feature is enabled</li>
     *     <li>If billing is not yet initialized, it is started and the feature is enabled</li>
     *     <li>If {@code configuration} is set and a weekly or monthly all-access subscription is active, the feature is enabled</li>
     *     <li>Otherwise, the feature is enabled only if it was purchased</li>
     * </ol>
     *
     * @param context
     *      Context used to access the license and billing
     *
     * @param item
     *      The feature identifier to check (typically matches a product id)
     *
     * @param configuration
     *      whether a Pro license or an all-access subscription also enables the feature
     *
     * @return {@code true} if the feature is enabled, otherwise {@code false}
     */
    public static boolean isFeatureEnabled(Context context, String item, boolean configuration) {
        // Always enabled on no item
        if (item == null)
            return true;

        // Never available on non compatible devices
        if (!DeviceUtils.isAvailable(context))
            return false;

        // Ignore if already pro license
        if (configuration && hasProLicense(context.getApplicationContext()))
            return true;

        // Check if billing initialized
        if (!initialized) {
            // While billing is still starting, every item counts as enabled; a real check happens
            // only on a call made after initialized is set.
            initBilling(context, null);
            return true;
        }

        // All-access subscriptions
        if (configuration && (purchasedItems.contains("enable_all_weekly") || purchasedItems.contains("enable_all_monthly"))) {
            return true;
        }
        return purchasedItems.contains(item);
    }


    /**
     * Connects to billing and hands the product {@code item} to a purchase request
     * for {@code activity}. Does nothing if the activity is missing or finishing.
     *
     * @param activity
     *      the {@link Activity} the purchase is requested for
     *
     * @param item
     *      the product identifier
     */
    public static void showPurchaseDialog(Activity activity, String item) {
        // The billing connection uses the application context, while the activity itself goes to
        // the purchase callback.
        if (activity == null || activity.isFinishing()) return;

        Context context = activity.getApplicationContext();
        PurchaseManager.connect(context, new PurchaseRequestCallback(activity, item));
    }
}
