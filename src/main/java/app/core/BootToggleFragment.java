/*
 * Builds and drives a root-only "on boot" options-menu toggle for pager fragments.
 * onCreateOptionsMenu draws the current bootState as a label and tint over a replay icon, then
 * sets it as the menu item's icon. Tapping the item starts an OnBootApplyTask with the next state.
 * BootStateTask runs when the view is created, when view state is restored, on refreshState and on
 * a non-dirty applyFilter. Subclasses supply the state count and per-state labels.
 */
package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import java.util.Locale;

import lib3c.lib3c_root;

/**
 * Base fragment with an "on boot" toggle in the options menu
 */
public abstract class BootToggleFragment extends PagerFragment {
    /**
     * Bitmap currently set on the menu item; kept so it can be recycled when the menu is rebuilt.
     */
    public Bitmap iconBitmap;
    /**
     * Starts at -1, which the menu drawing treats like off until a state is loaded; 1 is drawn as
     * on, 2 as init.d.
     */
    public int bootState = -1;
    /**
     * Zero means not yet measured; onCreateOptionsMenu computes it once and reuses it afterwards.
     */
    public float textSize = 0;
    public int accentColor;
    public boolean bootToggleEnabled = true;
    public boolean updateAvailable = false;
    /**
     * Picks the cycle length in onOptionsItemSelected: three states when true, two otherwise.
     */
    public boolean cyclesThreeStates = false;
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public abstract int getStateCount();

    public abstract int getStateLabel(int aState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // accent color used to tint the boot icon
        accentColor = AppUtils.getAccentColor();

        setHasOptionsMenu(true);
        
        ActionCallback callback = new ActionCallback(this, 0);
        // When app state is not yet initialized, settings load in the background with this
        // fragment's callback; otherwise the three-state flag is copied straight from AppState.
        if (!AppState.initialized) {
    		SettingsAsyncTask task = new SettingsAsyncTask(callback, 9);
			task.execute();
    	}
        else
        {
        	cyclesThreeStates = AppState.threeStates;
        }
        
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Without root or with the toggle disabled no item is inflated, so no on-boot item is
        // added to the menu.
        if (!lib3c_root.rootAvailable || !bootToggleEnabled) return;

        inflater.inflate(R.menu.at_menu_on_boot, menu);

        final boolean dark = AppUtils.isDarkTheme();
        MenuItem onBoot = menu.findItem(R.id.menu_on_boot);

        Resources res = getResources();
        Drawable icon = DrawableUtils.getDrawable(getAppContext(), (dark ? R.drawable.av_replay_light : R.drawable.av_replay));
        int basesize = icon.getIntrinsicWidth();
        Bitmap icon_bitmap = Bitmap.createBitmap(basesize, icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon_bitmap);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());

        // Measures every possible label once at size 16 and scales so that the widest one fills
        // half the icon width.
        if (textSize == 0.0f) {
            int[] labels = {R.string.text_off, R.string.text_on, R.string.text_initd, R.string.ab_apply_tap_update};
            float max = 0.0f;
            // resize font to fit
            Paint paint = new Paint();
            paint.setTextSize(16);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            for (int state : labels) {
                float size = paint.measureText(getString(state).toUpperCase(Locale.getDefault()));
                if (max < size) {
                    max = size;
                }
            }
            // Equals 8 × basesize / max. With basesize 48 and a widest label of 64 px at size 16,
            // textSize = 16 / (64 / 24) = 6.
            textSize = 16.0f / (max / (0.5f * basesize));
        }

        // write the correct text depending on current state
        String text;
        Paint paint = new Paint();
        // Active states draw at 1.2 × textSize, so the widest label spans about 60% of the icon;
        // the default branch resets to the unscaled size.
        paint.setTextSize(textSize * 1.2f);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Any value other than 1 or 2, including the initial -1, falls into the off branch with no
        // tint.
        switch (bootState) {
            case 2: // init.d
                // A pending update overrides the normal on or init.d look, using its own label,
                // color and title.
                if (updateAvailable) {
                    icon.setColorFilter(dark ? 0x96CC0000 : 0xC8FF3333, PorterDuff.Mode.SRC_ATOP);
                    text = getString(R.string.ab_apply_tap_update);
                    paint.setColor(dark ? 0x96CC0000 : 0xC8FF3333);
                    onBoot.setTitle(R.string.ab_apply_boot_update);
                } else {
                    icon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                    text = getString(R.string.text_initd);
                    paint.setColor(accentColor);
                    onBoot.setTitle(R.string.ab_apply_boot_init);
                }
                break;
            case 1: // on
                if (updateAvailable) {
                    icon.setColorFilter(dark ? 0x96CC0000 : 0xC8FF3333, PorterDuff.Mode.SRC_ATOP);
                    text = getString(R.string.ab_apply_tap_update);
                    paint.setColor(dark ? 0x96CC0000 : 0xC8FF3333);
                    onBoot.setTitle(R.string.ab_apply_boot_update);
                } else {
                    icon.setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
                    paint.setColor(accentColor);
                    text = getString(R.string.text_on);
                    onBoot.setTitle(R.string.ab_apply_boot_on);
                }
                break;
            default:
                icon.setColorFilter(null);
                paint.setColor(dark ? 0x96333333 : 0x96DDDDDD);
                paint.setTextSize(textSize);
                text = getString(R.string.text_off);
                onBoot.setTitle(R.string.ab_apply_boot);
                break;
        }

        icon.draw(canvas);
        // The drawable comes from a shared resource lookup, so the filter is cleared once the icon
        // is drawn onto the bitmap.
        icon.setColorFilter(null);

        text = text.toUpperCase(Locale.getDefault());
        float size = paint.measureText(text);
        canvas.clipRect(0, 0, basesize, icon.getIntrinsicHeight());
        // Centers the text horizontally and places its baseline from the icon's vertical midpoint
        // using the font ascent and descent.
        canvas.drawText(text, (basesize - size) / 2, icon.getIntrinsicHeight() / 2.0f - paint.ascent() - paint.descent(), paint);

        onBoot.setIcon(new BitmapDrawable(res, icon_bitmap));
        // The previous bitmap is recycled only after the new one is set on the item, and never
        // twice.
        if (iconBitmap != null && !iconBitmap.isRecycled()) {
            iconBitmap.recycle();
        }
        iconBitmap = icon_bitmap;

        super.onCreateOptionsMenu(menu, inflater);
    }

    public final void refreshState() {
        BootStateTask task = new BootStateTask(this, 0);
        task.execute();
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_on_boot) {
            // next state and cycle if needed
            int next = (updateAvailable ? bootState : (bootState + 1) % (cyclesThreeStates ? 3 : 2));
            OnBootApplyTask task = new OnBootApplyTask(this, next);
            task.execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyFilter() {
        // A reload is started only when the fragment is not dirty; the superclass filter runs in
        // either case.
        if (!dirty) {
        	BackgroundTask task = new BootStateTask(this, 1);
        	task.execute();
        	trackTask(task);
        }
        super.applyFilter();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // load the current boot state
        BackgroundTask task = new BootStateTask(this, 1);
        task.execute();
        trackTask(task);
    }
    
    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Restoring view state starts another tracked load, so a fresh view can get two loads: one
        // from onViewCreated and one from here.
        BackgroundTask task = new BootStateTask(this, 1);
        task.execute();
        trackTask(task);
    }
}
