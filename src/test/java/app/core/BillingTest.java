/*
 * Exercises the Pro licence and in-app purchase flow in the test runtime. setUp resets the static
 * state shared by ProLicense, PurchaseManager and BillingConnection, so each test starts
 * unlicensed, unconnected and owning nothing. initBilling then connects billing and idles the main
 * looper until ProLicense reports it is initialized. The tests cover five cases: a licence check
 * with no licence provider, a check against a provider that returns a foreign signature, the
 * purchase dialog's rows and an unpaid purchase, the subscription offer for an unbought feature,
 * and whether the ad banner appears depending on whether the ads-removal item is owned.
 */
package app.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ccc71.kt.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import lib3c.ads.AdsEnabler;
import lib3c.ads.AdsEnablerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
    AppCompatActivity activity;

    /**
     * A licence app's provider that vouches for a licence under a signature of its own choosing.
     */
    public static final class ForgedLicenceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "sig", "msg"});
            // This provider returns one row of id, signature and message. The message claims a
            // licence, but the signature is the provider's own, and the test expects the check to
            // reject it.
            cursor.addRow(new Object[] {1, "3082forged", "true"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // These statics outlive a single test in the same JVM. Without this reset, a cached
        // licence answer or an owned item from an earlier test would carry into the next one.
        ProLicense.cachedResult = null;
        ProLicense.initialized = false;
        ProLicense.purchasedItems.clear();
        PurchaseManager.billingClient = null;
        PurchaseManager.productCache.clear();
        BillingConnection.owned.clear();
        // setup drives the activity through create, start and resume, so dialogs and views can
        // attach to it.
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    /**
     * Runs every message queued on the main looper, so billing callbacks posted there complete
     * before assertions.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Connects billing the way the first start does, so purchases are known.
     */
    void initBilling() {
        ProLicense.initBilling(activity, null);
        idle();
        assertTrue(ProLicense.initialized);
    }

    @Test
    public void noLicenceAppMeansNoProLicence() {
        assertFalse(ProLicense.hasProLicense(activity));
        // The negative answer is expected to be cached in cachedResult after the first check.
        assertFalse(ProLicense.cachedResult);
    }

    @Test
    public void aLicenceProviderWithoutTheRightSignatureIsRefused() {
        // Registers the forged provider under the licence app's authority, so the licence check
        // finds it.
        Robolectric.buildContentProvider(ForgedLicenceProvider.class).create("ccc71.at");
        assertFalse(ProLicense.hasProLicense(activity));
    }

    @Test
    public void purchaseDialogListsTheProductsUnownedAndBuyingLeavesThemSo() {
        initBilling();
        InAppPurchaseDialog dialog = new InAppPurchaseDialog(activity, null);
        dialog.show();
        idle();

        ListView list = dialog.findViewById(R.id.lv_inapps);
        ListAdapter adapter = list.getAdapter();
        String[] ids = ProLicense.createInAppsHandler().getAllIDs();
        // row 0 is the store link to the Pro key, then one row per product
        assertEquals(ids.length + 1, adapter.getCount());
        assertEquals(activity.getString(R.string.go_pro), ((TextView) adapter.getView(0, null, list).findViewById(R.id.button_inapp)).getText().toString());
        for (int i = 1; i <= ids.length; i++) {
            TextView price = adapter.getView(i, null, list).findViewById(R.id.price_inapp);
            // The product row at position i shows the catalogue price of ids[i - 1], which is
            // element 2 of that catalogue entry.
            assertEquals(BillingConnection.catalogue.get(ids[i - 1])[2], price.getText().toString());
        }

        // buying the first product: the store's purchase sheet is never paid
        dialog.onItemClick(list, adapter.getView(1, null, list), 1, 1);
        idle();
        assertFalse(dialog.isShowing());
        assertTrue(ProLicense.purchasedItems.isEmpty());
        assertFalse(ProLicense.isFeatureEnabled(activity, ids[0], true));
    }

    @Test
    public void checkPurchasedRefusesAnUnboughtFeatureWithTheSubscriptionOffer() {
        initBilling();
        String manageTabs = ProLicense.createInAppsHandler().getManageTabsID();
        assertFalse(InAppPurchaseDialog.checkPurchased(activity, manageTabs));
        // getLatestDialog returning it shows that SubscriptionActivity is itself a dialog, opened
        // by the refusal.
        assertTrue(ShadowDialog.getLatestDialog() instanceof SubscriptionActivity);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Billing start-up shows the ad banner unless a restored purchase removed the ads.
     */
    @Test
    public void adsShowOnlyWhileRemoveAdsIsUnowned() throws InterruptedException {
        LinearLayout main = new LinearLayout(activity);
        // A bare layout with the layoutMain id serves as the activity's main container for the
        // banner.
        main.setId(R.id.layoutMain);
        activity.setContentView(main);
        // A dynamic proxy implements ActivityHost. Only showAdsPrompt does anything, showing the
        // ads toast; any other call returns false if it returns boolean and null otherwise.
        ActivityHost host = (ActivityHost) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] {ActivityHost.class}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                if (method.getName().equals("showAdsPrompt"))
                    ToastUtils.showAdsToast(activity);
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
        // ToastUtils keeps its ads state in statics, so both flags are cleared before this run.
        ToastUtils.adsReady = false;
        ToastUtils.adsLoading = false;

        ProLicense.initBilling(activity, new PurchaseQueryCallback(activity, host));
        assertNotNull(AdsEnablerTest.awaitBanner(activity));
        // The banner is removed here, so a missing banner at the end shows that the second start
        // did not add one.
        AdsEnabler.removeAds(activity);

        String removeAds = ProLicense.createInAppsHandler().getAdsRemovalID();
        // Marking the ads-removal item as owned and clearing initialized makes the next
        // initBilling run start-up again and restore that purchase.
        BillingConnection.owned.add(removeAds);
        ProLicense.initialized = false;
        ProLicense.initBilling(activity, new PurchaseQueryCallback(activity, host));
        idle();
        assertTrue(ProLicense.isFeatureEnabled(activity, removeAds, true));
        // Only the owned item is enabled; the unowned manage-tabs item stays off.
        assertFalse(ProLicense.isFeatureEnabled(activity, ProLicense.createInAppsHandler().getManageTabsID(), true));
        assertNull(AdsEnabler.findBanner(activity));
    }
}
