/*
 * Base activity that themes, titles and wraps every screen in the navigation drawer, and tracks ad
 * display across the lifecycle. The theme is chosen in onCreate before the superclass call, and
 * every setContentView variant funnels into the two-argument one, which wraps the layout and
 * creates drawerToggle. onPostCreate, onConfigurationChanged and onOptionsItemSelected then use
 * that toggle. The adsShown flag is set in onResume or showAdsPrompt and checked on pause,
 * configuration change and destroy to remove ads. Subclasses must supply getHelpTopic, which the
 * help menu item opens.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ccc71.kt.R;

import java.lang.reflect.Method;

import lib3c.ads.AdsEnabler;
import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.widgets.lib3c_drawer_layout;

public abstract class BaseActivity2 extends AppCompatActivity implements StateActivity, HelpUrlProvider {

    /**
     * Receives permission results; set through setResultCallback and passed on in
     * onRequestPermissionsResult.
     */
    public BooleanListener listener;
    /**
     * True while ads are considered on screen; guards every AdsEnabler.removeAds call in this
     * class.
     */
    public boolean adsShown = false;
    public float textScale;

    /**
     * Created in the two-argument setContentView; stays null until a layout is set, so every use
     * is null-checked.
     */
    public NavDrawerToggle drawerToggle;

    /**
     * Drawer shortcut last long-pressed; read by the hide-item context action.
     */
    public ShortcutInfo2 selectedItem;

    @Override
    public final void attachBaseContext(Context newBase) {
        // The wrapped context, not the original, is what the superclass receives and what display
        // scaling is applied to.
        newBase = ThemeUtils.wrapContext(newBase);
        super.attachBaseContext(newBase);
        ThemeUtils.applyTheme(this);
        ActivityInitializer.initialize(this);
        SizeFormat.applyDisplayScale(newBase);
    }

    @Override
    public final void showAdsPrompt() {
        adsShown = true;
        ToastUtils.showAdsToast(this);
    }

    @Override
    public final void setResultCallback(BooleanListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Class<?> popupClass = ThemeUtils.getApp().getMainActivityPopupClass();
        // Activities of the main popup class get a dialog theme with no title, matched to light or
        // dark mode; every other activity gets the app-wide theme.
        if (popupClass != null && popupClass.isInstance(this)) {
            if (AppUtils.isLightTheme()) {
                setTheme(R.style.AT_Theme_Dialog_Light_NoTitle);
            } else {
                setTheme(R.style.AT_Theme_Dialog_Dark_NoTitle);
            }
        } else {
            setTheme(ThemeUtils.getThemeId());
        }
        // reading the field makes sure the root helper class is initialized
        String root = lib3c_root.rootInfo;
        Intent intent = getIntent();
        if (intent != null) {
            // Keeps the current widget id unless the launching intent carries one.
            ThemeUtils.currentWidgetId = intent.getIntExtra("ccc71.at.current_widget_id", ThemeUtils.currentWidgetId);
        }
        int labelRes = 0;
        // The manifest label of this activity becomes its title; if the lookup throws or the label
        // is 0, the title is left as it is.
        try {
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(new ComponentName(this, getClass()), 0);
            labelRes = activityInfo.labelRes;
            if (labelRes != 0) {
                setTitle(labelRes);
            }
        } catch (Exception e) {
        }
        // The theme was set above because it must be in place before the superclass creates the
        // window.
        super.onCreate(savedInstanceState);
        AppUtils.initialize();
        textScale = AppUtils.getTextScale();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        // Ads are removed and reset before the layout changes, then restored by the delayed action
        // posted 50 ms after the new configuration is applied.
        if (adsShown) {
            AdsEnabler.removeAds(this);
            AdsEnabler.reset();
        }
        super.onConfigurationChanged(newConfig);
        if (drawerToggle != null) {
            drawerToggle.onConfigurationChanged(newConfig);
            lib3c_drawer_layout drawerLayout = findViewById(R.id.drawer_layout);
            ListView drawerList = findViewById(R.id.left_drawer);
            // The drawer list is rebuilt and the drawer relaid out so it fits the new
            // configuration.
            NavBarHelper.setupDrawerList(this, drawerList);
            drawerLayout.requestLayout();
        }
        ThemeUtils.applyScreenSettings(this);
        if (adsShown) {
            new Handler().postDelayed(new DelayedAction2(this, 11), 50);
        }
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        Object tag = v.getTag();
        // Only drawer shortcuts are recorded; any other view falls back to the default context
        // menu.
        if (tag instanceof ShortcutInfo2) {
            selectedItem = (ShortcutInfo2) tag;
        } else {
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public final boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_hide_item) {
            // Needs a shortcut recorded by onCreateContextMenu; with none the item is still
            // reported as handled.
            if (selectedItem != null) {
                NavBarHelper.hideItem(this, selectedItem.id);
                ExpandableListView drawerList = findViewById(R.id.left_drawer);
                NavBarHelper.setupDrawer(this, null, drawerList);
            }
            return true;
        }
        if (id == R.id.menu_show_all_items) {
            // reading the field makes sure the drawer helper class is initialized
            int itemCount = NavBarHelper.itemCount;
            // Clearing the hidden-items preference before refreshing brings every drawer item
            // back.
            AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
            NavBarHelper.refreshItems(this);
            ExpandableListView drawerList = findViewById(R.id.left_drawer);
            NavBarHelper.setupDrawer(this, null, drawerList);
            return true;
        }
        if (id == R.id.menu_hide_all_item) {
            // Nothing is removed here; the dialog runs the delayed action only once the user
            // confirms.
            new ConfirmDialog(this, R.string.text_confirm_remove_nav_bar, new DelayedAction(this, 11));
            return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated when the package name ends with the suffix checked here, yet true is
        // still returned so the panel is shown.
        if (!getPackageName().endsWith("huawei")) {
            if (AppUtils.isLightTheme()) {
                getMenuInflater().inflate(R.menu.at_menu_light, menu);
            } else {
                getMenuInflater().inflate(R.menu.at_menu, menu);
            }
        }
        return true;
    }

    @Override
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        ThemeUtils.applyViewTheme(this, parent, name);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public void onDestroy() {
        // Ads are removed only if they were shown; the activity is then dropped from the
        // live-activities list.
        if (adsShown) {
            AdsEnabler.removeAds(this);
        }
        // reading the field makes sure the billing class is initialized
        boolean billingEnabled = ProLicense.initialized;
        lib3c_activity_control control = lib3c_activity_control.instance;
        if (control != null) {
            control.liveActivities.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ActionBar actionBar = getSupportActionBar();
            // The menu key is consumed when there is no action bar, so the default panel never
            // opens; onKeyUp does the same for the release.
            if (actionBar == null) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            ActionBar actionBar = getSupportActionBar();
            if (actionBar == null) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The drawer toggle gets first chance, so tapping the home icon opens the drawer when
        // there is one.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        Context app = getApplicationContext();
        if (id == android.R.id.home) {
            try {
                // Without a drawer, home starts the popup activity, passing on this intent's
                // widget id (-1 if absent) and asking it to act as a popup that closes itself;
                // failures are ignored and the item still counts as handled.
                Class<?> cls = ThemeUtils.getApp().getMainActivityPopupClass();
                if (cls != null) {
                    Intent intent = new Intent(app, cls);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("ccc71.at.current_widget_id", getIntent().getIntExtra("ccc71.at.current_widget_id", -1));
                    intent.putExtra("ccc71.at.popup", true);
                    intent.putExtra("ccc71.at.autoclose", true);
                    startActivity(intent);
                }
            } catch (Exception ignored) {
            }
            return true;
        }
        if (id == R.id.menu_help) {
            String topic = getHelpTopic();
            ThemeUtils.openUrl(app, topic);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (adsShown) {
            AdsEnabler.removeAds(this);
        }
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (drawerToggle != null) {
            drawerToggle.syncState();
        }
    }

    @Override
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        // Only the support menu implementation is told, through its hidden method, to show icons
        // in the overflow menu; a failure is logged and the panel is prepared anyway.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method m = menu.getClass().getDeclaredMethod(
                        "setOptionalIconsVisible", Boolean.TYPE);
                m.setAccessible(true);
                m.invoke(menu, Boolean.TRUE);
            } catch (Exception e) {
                Log.e("app.ui", "Failed to set icons visible in menu", e);
            }
        }

        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
            String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);

        // The grant results go to the listener stored by setResultCallback.
        DrawableUtils.handlePermissionResult(grantResults, listener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // reading the field makes sure the billing class is initialized
        boolean billingEnabled = ProLicense.initialized;
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10001 with a data intent is passed to the drawable handler; every
        // other result stops at the superclass.
        if (requestCode == 10001 && data != null) {
            DrawableUtils.handleActivityResult(this, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing more happens when a restart is needed or the activity is finishing.
        if (!ThemeUtils.needsRestart(this)) {
            if (isFinishing()) {
                return;
            }
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                // Keeps the theme color's RGB and limits alpha to 0x40, e.g. 0xFF2196F3 becomes
                // 0x402196F3, a translucent action bar.
                int color = AppUtils.getThemeColor() & 0x40ffffff;
                actionBar.setBackgroundDrawable(new ColorDrawable(color));
            }

            // reading the field makes sure the drawer helper class is initialized
            int itemCount = NavBarHelper.itemCount;
            ExpandableListView drawerList = findViewById(R.id.left_drawer);
            NavBarHelper.setupDrawer(this, null, drawerList);

            // Once initialization has finished, ads are shown while the ads-removal feature is not
            // enabled; otherwise any ads shown before are removed and the flag cleared.
            if (ThemeUtils.initialized && !ProLicense.isFeatureEnabled(this, ProLicense.createInAppsHandler().getAdsRemovalID(), true)) {
                ToastUtils.showAdsToast(this);
                adsShown = true;
            } else if (adsShown) {
                AdsEnabler.removeAds(this);
                adsShown = false;
            }
        }
    }

    @Override
    abstract public String getHelpTopic();

    @Override
    public final void onStart() {
        // A finishing activity is not registered as started.
        if (!isFinishing()) {
            lib3c_activity_control control = lib3c_activity_control.instance;
            if (control != null) {
                control.startedActivities.add(this);
            }
        }
        super.onStart();

        ThemeUtils.applyScreenSettings(this);
    }

    @Override
    public final void onStateChanged() {
    }

    @Override
    public void onStop() {
        super.onStop();

        lib3c_activity_control.onActivityStopped(this);
    }

    @Override
    public final void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        // The layout is inflated without a parent so the two-argument overload can wrap it in the
        // drawer layout.
        setContentView(inflater.inflate(layoutResID, null, false), null);
    }

    @Override
    public void setContentView(View element) {
        setContentView(element, null);
    }

    @Override
    public final void setContentView(View element, ViewGroup.LayoutParams layoutParams) {
        // Layout parameters apply to the wrapped drawer layout, not to the element itself.
        if (layoutParams != null)
            super.setContentView(NavBarHelper.wrapContent(this, element), layoutParams);
        else
            super.setContentView(NavBarHelper.wrapContent(this, element));
        // Built after the content is set, so the toggle and the view lookups below can find the
        // drawer views.
        drawerToggle = NavBarHelper.createDrawerToggle(this);
        // A view group is themed directly; for a single view the theme goes to the main layout
        // found by id, which may be null if neither id exists.
        if (element instanceof ViewGroup) {
            ThemeUtils.applyTheme(this, (ViewGroup) element);
            ViewGroup rootView = findViewById(R.id.layoutMain);
            if (rootView == null) {
                rootView = findViewById(R.id.layoutMainNoAds);
            }
            if (rootView != null) {
                rootView.setBackgroundResource(ThemeUtils.getAttrResource(this, R.attr.toolbarShadow));
            }
        } else {
            ViewGroup rootView = findViewById(R.id.layoutMain);
            if (rootView == null) {
                rootView = findViewById(R.id.layoutMainNoAds);
            }
            if (rootView != null) {
                rootView.setBackgroundResource(ThemeUtils.getAttrResource(this, R.attr.toolbarShadow));
            }
            ThemeUtils.applyTheme(this, rootView);
        }

        AppUtils.refreshLayout();
    }

}
