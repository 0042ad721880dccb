/*
 * Base activity that wraps every content view in a navigation drawer and handles the drawer's
 * context menu and the action bar. setContentView rebuilds navDrawerToggle and refreshes the
 * drawer items, and later changes to the hidden items rebuild the toggle again.
 * onCreateContextMenu records the pressed shortcut in contextNavTab, onContextItemSelected acts on
 * it, and handling or closing the menu clears it. In the options menu the toggle gets the first
 * chance, then the home button opens a popup main activity and the help item opens a help page.
 */
package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;

import ccc71.kt.R;

public abstract class NavBarActivity extends BaseActivity {

    /**
     * Null until setContentView runs, so each use checks for null; it is replaced whenever the
     * drawer's items change.
     */
    public NavDrawerToggle navDrawerToggle;

    /**
     * Set only while a context menu opened on a drawer shortcut is pending, and cleared on
     * selection or when the menu closes.
     */
    public ShortcutInfo2 contextNavTab;

    @Override // android.app.Activity
    public boolean onContextItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_hide_item) {
            if (this.contextNavTab != null) {
                String manageTabsID = ProLicense.createInAppsHandler().getManageTabsID();
                // Hiding needs the manage-tabs purchase; without it nothing changes and
                // contextNavTab stays set until the menu closes.
                if (InAppPurchaseDialog.checkPurchased(this, manageTabsID)) {
                    NavBarHelper.hideItem(this, this.contextNavTab.id);
                    this.navDrawerToggle = NavBarHelper.createDrawerToggle(this);
                    this.contextNavTab = null;
                }
            } else {
                Log.e("3c.ui", "Context menu item HIDE selected without shortcut");
            }
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_show_all_items) {
            // A null value clears the hidden-item list, then the drawer is refreshed and its
            // toggle rebuilt so every item shows again.
            AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
            NavBarHelper.refreshItems(this);
            this.contextNavTab = null;
            this.navDrawerToggle = NavBarHelper.createDrawerToggle(this);
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_hide_all_item) {
            // Removal happens only after the dialog is confirmed, so this returns immediately with
            // the drawer unchanged.
            new ConfirmDialog(this, R.string.text_confirm_remove_nav_bar, new DelayedAction(this, 12));
            return true;
        }
        // Any other item first drops the pending shortcut so that a stale one is never acted on
        // later.
        this.contextNavTab = null;
        return super.onContextItemSelected(menuItem);
    }

    @Override // android.app.Activity
    public void onContextMenuClosed(Menu menu) {
        super.onContextMenuClosed(menu);
        this.contextNavTab = null;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The theme must be set before super.onCreate so that the views created there pick it up.
        setTheme(ThemeUtils.getThemeId());
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Sets SHOW_HOME and HOME_AS_UP, clears USE_LOGO.
            supportActionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP,
                    ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP);
        }
    }

    @Override // android.app.Activity
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        Object tag = view.getTag();
        // Tagged drawer shortcuts only record their target here and skip the default menu
        // population.
        if (tag instanceof ShortcutInfo2) {
            this.contextNavTab = (ShortcutInfo2) tag;
        } else {
            super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        }
    }

    @Override // android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Package names ending in "huawei" get no menu items, yet returning true still counts the
        // menu as created.
        if (!getPackageName().endsWith("huawei")) {
            // Light themes use the menu variant meant for light backgrounds.
            if (AppUtils.isLightTheme()) {
                getMenuInflater().inflate(R.menu.at_menu_light, menu);
            } else {
                getMenuInflater().inflate(R.menu.at_menu, menu);
            }
        }
        return true;
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        NavDrawerToggle mDrawerToggle = this.navDrawerToggle;
        if (mDrawerToggle != null && mDrawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        // The drawer toggle is given first chance at the home button above.
        if (menuItem.getItemId() == android.R.id.home) {
            try {
                Class mainActivityPopupClass = ThemeUtils.getApp().getMainActivityPopupClass();
                if (mainActivityPopupClass != null) {
                    Intent intent = new Intent(getApplicationContext(), mainActivityPopupClass);
                    // NO_HISTORY keeps the popup off the back stack, and SINGLE_TOP reuses it if
                    // it is already on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Forwards this activity's widget id, or -1 when the launching intent had
                    // none.
                    intent.putExtra("ccc71.at.current_widget_id", getIntent().getIntExtra("ccc71.at.current_widget_id", -1));
                    intent.putExtra("ccc71.at.popup", true);
                    intent.putExtra("ccc71.at.autoclose", true);
                    startActivity(intent);
                }
            } catch (Exception e) {
                Log.e("3c.ui", "Failed to find main class", e);
            }
            return true;
        }
        if (menuItem.getItemId() != R.id.menu_help) {
            return super.onOptionsItemSelected(menuItem);
        }
        // The screen's own help URL is the fallback; when this activity is not a TabbedActivity,
        // the cast below throws and that value is kept.
        String helpUrl = getHelpUrl();
        try {
            // The tab shown gives its own help page; a tab without one gives the screen's.
            helpUrl = ((TabPagerAdapter) ((TabbedActivity) this).viewPager.getAdapter()).primaryFragment.getHelpUrl();
        } catch (Exception unused) {
        }
        ThemeUtils.openUrl(getApplicationContext(), helpUrl);
        return true;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        NavDrawerToggle mDrawerToggle = this.navDrawerToggle;
        if (mDrawerToggle != null) {
            // Syncs the toggle once creation, including any state restore, has finished.
            mDrawerToggle.syncState();
        }
    }

    @Override // app.core.BaseActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        // Runs on every resume, not only on creation, so the drawer is set up again each time the
        // activity returns.
        NavBarHelper.setupDrawer(this, null, findViewById(R.id.left_drawer));
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates without a parent and goes through the View overload, so layout IDs also get the
        // drawer wrapper and toggle.
        setContentView(getLayoutInflater().inflate(layoutResID, null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(NavBarHelper.wrapContent(this, view));
        // A new content view gets a new toggle, tied to the wrapper that was just installed.
        this.navDrawerToggle = NavBarHelper.createDrawerToggle(this);
        // Content set after onResume (a screen built in the background) gets its drawer list here.
        NavBarHelper.refreshItems(this);
        ViewGroup viewGroup = findViewById(R.id.layoutMain);
        // Screens without an ad area use layoutMainNoAds; if neither view exists, no shadow
        // background is applied.
        if (viewGroup == null) {
            viewGroup = findViewById(R.id.layoutMainNoAds);
        }
        if (viewGroup != null) {
            viewGroup.setBackgroundResource(ThemeUtils.getAttrResource(this, R.attr.toolbarShadow));
        }
    }
}
