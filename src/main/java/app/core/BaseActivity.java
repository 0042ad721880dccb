/*
 * Base activity that hooks theming, ad display and activity tracking into the Android lifecycle.
 * attachBaseContext wraps the context and applies theme and display scale before anything else,
 * onCreate sets the title, widget id and theme before the platform call, and setContentView and
 * onCreateView theme views as they appear. The adsShown flag, set by showAdsPrompt and onResume,
 * decides whether pause, destroy and configuration changes remove ads. onStart and onDestroy add
 * and remove the activity in the shared lib3c_activity_control sets, and onStop reports the stop
 * to it.
 */
package app.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ccc71.kt.R;

import java.lang.reflect.Method;

import lib3c.ads.AdsEnabler;
import lib3c.lib3c_root;
import lib3c.ui.activities.lib3c_activity_control;
import lib3c.ui.widgets.lib3c_drawer_layout;

public abstract class BaseActivity extends AppCompatActivity implements ActivityHost, HelpUrlProvider {
    /**
     * Zero flag value, assigned in the static initializer rather than inline.
     */
    public static final int NO_FLAGS;
    /**
     * True while this activity has shown an ad prompt; pause, destroy and configuration changes
     * remove ads only when it is set, and onResume clears it once ads are removed.
     */
    public boolean adsShown;
    /**
     * Receives permission request outcomes through onRequestPermissionsResult; null until
     * setResultCallback is called.
     */
    public BooleanListener resultCallback;

    static {
        NO_FLAGS = 0;
    }

    @Override // android.app.Activity, android.content.ContextWrapper
    public final void attachBaseContext(Context base) {
        // The wrapped context goes to super first so the activity's resources come from it; theme,
        // initializer and display scale then run against the attached activity and the wrapped
        // context.
        Context wrapped = ThemeUtils.wrapContext(base);
        super.attachBaseContext(wrapped);
        ThemeUtils.applyTheme(this);
        ActivityInitializer.initialize(this);
        SizeFormat.applyDisplayScale(wrapped);
    }

    @Override
    public final void showAdsPrompt() {
        // Recording the prompt lets the later lifecycle callbacks know they must remove ads.
        this.adsShown = true;
        ToastUtils.showAdsToast(this);
    }

    @Override
    public final void setResultCallback(BooleanListener resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean licenseEnabled = ProLicense.initialized;
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10001 with a non-null result intent is forwarded; every other result
        // is handled by super alone.
        if (requestCode == 10001 && data != null) {
            DrawableUtils.handleActivityResult(this, resultCode, data);
        }
    }

    @Override // androidx.appcompat.app.AppCompatActivity, android.app.Activity, android.view.Window.Callback
    public final void onConfigurationChanged(Configuration newConfig) {
        ThemeUtils.applyTheme(this);
        // Ads are removed and AdsEnabler reset before the configuration reaches super, and a
        // DelayedAction2 with code 12 is posted 50 ms later at the end of the method.
        if (this.adsShown) {
            AdsEnabler.removeAds(this);
            AdsEnabler.reset();
        }
        super.onConfigurationChanged(newConfig);
        TabbedActivity tabbedActivity = (TabbedActivity) this;
        // With a drawer present, the toggle gets the new configuration and the drawer list is
        // rebuilt before the drawer layout is asked to lay out again.
        if (tabbedActivity.navDrawerToggle != null) {
            tabbedActivity.navDrawerToggle.onConfigurationChanged(newConfig);
            lib3c_drawer_layout drawerLayout = tabbedActivity.findViewById(R.id.drawer_layout);
            NavBarHelper.setupDrawerList(tabbedActivity, tabbedActivity.findViewById(R.id.left_drawer));
            drawerLayout.requestLayout();
        }
        if (tabbedActivity.tabStrip != null) {
            // Flags a pending width reset and registers the strip as a global layout listener on
            // its tab container, so it is called on the next layout pass.
            tabbedActivity.tabStrip.pendingWidthReset = true;
            tabbedActivity.tabStrip.tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(tabbedActivity.tabStrip);
        }
        ThemeUtils.applyScreenSettings(this);
        if (this.adsShown) {
            new Handler().postDelayed(new DelayedAction2(this, 12), 50L);
        }
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onCreate(Bundle bundle) {
        String shellPath = lib3c_root.shellPath;
        try {
            // The title comes from the activity's manifest label resource; a zero labelRes or a
            // failed lookup leaves the default title.
            int labelRes = getPackageManager().getActivityInfo(new ComponentName(this, getClass()), 0).labelRes;
            if (labelRes != 0) {
                setTitle(labelRes);
            }
        } catch (Exception e) {
            // no activity label available, keep the default title
        }
        Intent intent = getIntent();
        if (intent != null) {
            // When the widget id extra is absent, the previously stored ThemeUtils.currentWidgetId
            // is kept rather than reset.
            ThemeUtils.currentWidgetId = intent.getIntExtra("ccc71.at.current_widget_id", ThemeUtils.currentWidgetId);
        }
        // The theme is set before super.onCreate so the window is created with it.
        ThemeUtils.setActivityTheme(this);
        super.onCreate(bundle);
        AppUtils.initialize();
    }

    @Override // android.view.LayoutInflater.Factory2
    public final View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // Each view is themed by name and parent before the support library creates it.
        ThemeUtils.applyViewTheme(this, parent, name);
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override // androidx.appcompat.app.AppCompatActivity, androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onDestroy() {
        if (this.adsShown) {
            AdsEnabler.removeAds(this);
        }
        boolean licenseEnabled = ProLicense.initialized;
        lib3c_activity_control control = lib3c_activity_control.instance;
        // A null control instance is skipped, so destroy works even before the control exists.
        if (control != null) {
            control.liveActivities.remove(this);
        }
        super.onDestroy();
    }

    @Override // android.app.Activity
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key is swallowed when there is no action bar to show a menu.
        if (keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() == null) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override // android.app.Activity
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU && getSupportActionBar() == null) {
            return true;
        }
        // Exceptions from the platform key handling are swallowed and reported as an unhandled
        // key.
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override // android.app.Activity
    public void onPause() {
        super.onPause();
        if (this.adsShown) {
            AdsEnabler.removeAds(this);
        }
    }

    @Override // android.app.Activity
    public final boolean onPreparePanel(int featureId, View view, Menu menu) {
        // Matched by simple class name, so only menus whose class is named MenuBuilder get the
        // reflective setOptionalIconsVisible(true) call; a failure is logged and the panel is
        // still prepared.
        if (menu.getClass().getSimpleName().equals("MenuBuilder")) {
            try {
                Method setOptionalIconsVisible = menu.getClass().getDeclaredMethod("setOptionalIconsVisible", Boolean.TYPE);
                setOptionalIconsVisible.setAccessible(true);
                setOptionalIconsVisible.invoke(menu, true);
            } catch (Exception e) {
                Log.e("3c.ui", "Failed to set icons visible in menu", e);
            }
        }
        return super.onPreparePanel(featureId, view, menu);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Grant results go to DrawableUtils together with whatever callback setResultCallback
        // stored, which may be null.
        DrawableUtils.handlePermissionResult(grantResults, this.resultCallback);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        ThemeUtils.needsRestart(this);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            // Masking with 0x40ffffff keeps the RGB bits and leaves at most bit 0x40 of alpha, so
            // an opaque theme color 0xff2196f3 becomes the translucent 0x402196f3.
            ab.setBackgroundDrawable(new ColorDrawable(AppUtils.getThemeColor() & 0x40ffffff));
        }
        // Ads are withheld when ThemeUtils is not yet initialized or the ads-removal in-app
        // feature reports enabled; then shown ads are removed and the flag cleared. Otherwise the
        // ads toast is shown and the flag set.
        if (!ThemeUtils.initialized || ProLicense.isFeatureEnabled(this, ProLicense.createInAppsHandler().getAdsRemovalID(), true)) {
            if (this.adsShown) {
                AdsEnabler.removeAds(this);
                this.adsShown = false;
                return;
            }
            return;
        }
        ToastUtils.showAdsToast(this);
        this.adsShown = true;
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onStart() {
        // A finishing activity is not added to the started set.
        if (!isFinishing()) {
            lib3c_activity_control control = lib3c_activity_control.instance;
            if (control != null) {
                control.startedActivities.add(this);
            }
        }
        super.onStart();
        ThemeUtils.applyScreenSettings(this);
    }

    @Override // androidx.fragment.app.FragmentActivity, android.app.Activity
    public final void onStop() {
        super.onStop();
        // Stop bookkeeping is left to lib3c_activity_control after the platform stop has run.
        lib3c_activity_control.onActivityStopped(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Theming runs after super.setContentView so the view with id layoutMain can be looked up
        // in the new hierarchy.
        ThemeUtils.applyTheme(this, (ViewGroup) findViewById(R.id.layoutMain));
        AppUtils.refreshLayout();
    }
}
