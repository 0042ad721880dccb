/*
 * Tests the ad banner flow on a bare activity. Showing the ads toast starts the ads service in the
 * background and adds one banner to the main container once the service is ready. Removing ads
 * takes the banner away. Refused consent turns ads off, and after that no banner appears even when
 * the service reports ready.
 */
package lib3c.ads;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import app.core.AdsToggleHandler;
import app.core.ConsentCallback;
import app.core.ToastUtils;

import ccc71.kt.R;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsEnablerTest {
    Activity activity;

    /**
     * The ads flags are static, so each test first resets them: not ready, not loading, ads
     * allowed.
     */
    @Before
    public void setUp() {
        ToastUtils.adsReady = false;
        ToastUtils.adsLoading = false;
        AdsEnabler.useAds = true;
        AdsEnabler.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Sets a LinearLayout with the given id as the whole content. The banner is added into it, and
     * the first test counts its children.
     */
    Activity withContainer(int id) {
        LinearLayout main = new LinearLayout(activity);
        main.setId(id);
        activity.setContentView(main);
        return activity;
    }

    /**
     * The ads service starts in the background; the banner appears once it reports ready.
     */
    public static AdView awaitBanner(Activity activity) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 s), idling the main looper each time so that
        // the ready report can add the banner. Returns null if no banner appears in that time.
        for (int i = 0; i < 500 && AdsEnabler.findBanner(activity) == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AdsEnabler.findBanner(activity);
    }

    @Test
    public void startingAdsShowsThePlaceholderBannerUntilRemoved() throws InterruptedException {
        ToastUtils.showAdsToast(withContainer(R.id.layoutMain));
        AdView banner = awaitBanner(activity);
        assertNotNull(banner);
        assertTrue(ToastUtils.adsReady);
        assertTrue(banner.getText().toString().contains("placeholder"));
        assertEquals(AdSize.SMART_BANNER, banner.getAdSize());

        // a second show does not stack a second banner
        ToastUtils.showAdsToast(activity);
        // The container still holds only the one banner.
        assertEquals(1, ((LinearLayout) activity.findViewById(R.id.layoutMain)).getChildCount());

        AdsEnabler.removeAds(activity);
        assertNull(AdsEnabler.findBanner(activity));
    }

    @Test
    public void refusedConsentKeepsTheBannerAway() {
        // In the IAB TCF string each character is one purpose, and "0" means no consent, so all
        // ten purposes are refused here.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("IABTCF_PurposeConsents", "0000000000").apply();
        final boolean[] accepted = {false};
        new AdsToggleHandler(activity, new ConsentCallback() {
            @Override
            public void onAccepted() {
                accepted[0] = true;
            }
        }).onConsentChanged(null, false);
        // The callback still runs when consent is refused, and ads are switched off.
        assertTrue(accepted[0]);
        assertFalse(AdsEnabler.useAds);

        // Marks the service ready, so only the refusal can keep the banner from being added.
        ToastUtils.adsReady = true;
        ToastUtils.showAdsToast(withContainer(R.id.layoutMain));
        assertNull(AdsEnabler.findBanner(activity));
    }
}
