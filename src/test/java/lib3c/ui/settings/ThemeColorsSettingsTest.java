/*
 * Checks that the kernel color on the theme colors page is shown in its preference summary. It
 * also checks that the color picker's reset stores the light theme's default green and shows it at
 * once. The color is stored before the settings activity starts, and the page is then opened
 * through onPreferenceStartFragment with transactions and the looper flushed. summaryColor reads
 * the first ForegroundColorSpan of the summary, and the preference is cleared after the test.
 */
package lib3c.ui.settings;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import androidx.preference.Preference;

import app.core.AppUtils;
import app.core.ColorPickerDialog;

import ccc71.kt.R;

import lib3c.ui.settings.fragments.lib3c_header_fragment;
import lib3c.ui.settings.fragments.lib3c_theme_colors_fragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ThemeColorsSettingsTest {
    @After
    public void tearDown() {
        AppUtils.setPref("kernelColor", null);
    }

    @Test
    public void theKernelColorPickersResetIsStoredAndShown() {
        // Stored before the activity starts, so the page reads it when it builds the summary.
        AppUtils.putInt(0xFF123456, "kernelColor");
        lib3c_ui_settings activity = Robolectric.buildActivity(lib3c_ui_settings.class).setup().get();
        lib3c_header_fragment header = (lib3c_header_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        activity.onPreferenceStartFragment(header, header.findPreference("theme_colors"));
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        lib3c_theme_colors_fragment colors = (lib3c_theme_colors_fragment) activity.getSupportFragmentManager().findFragmentById(R.id.settings_frame);
        Preference kernel = colors.findPreference(activity.getString(R.string.PREFSKEY_KERNEL_COLOR));
        assertEquals(0xFF123456, summaryColor(kernel));

        kernel.performClick();
        ColorPickerDialog dialog = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // The dialog's button is clicked without picking a color, so only the reset can change the
        // stored value.
        dialog.button.performClick();

        // the light theme's reset green
        assertEquals("-16711936", AppUtils.getPrefs().getString("kernelColor", null));
        // "-16711936" is 0xFF00FF00 read as a signed int, so the stored string and the returned
        // color are the same value.
        assertEquals(0xFF00FF00, AppUtils.getKernelColor());
        // The summary is checked again on the same preference object, so the reset must also
        // refresh the summary that is already shown.
        assertEquals(0xFF00FF00, summaryColor(kernel));
    }

    private static int summaryColor(Preference preference) {
        // The summary must be a Spanned with at least one color span; otherwise the cast or the
        // index below throws.
        Spanned summary = (Spanned) preference.getSummary();
        return summary.getSpans(0, summary.length(), ForegroundColorSpan.class)[0].getForegroundColor();
    }
}
