package app.core;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.appcompat.app.ActionBar;

import ccc71.kt.R;

/**
 * Activity base that wraps content in a navigation drawer and handles hiding drawer items from the
 * context menu.
 */
public abstract class NavBarActivity extends BaseActivity {

    public NavDrawerToggle navDrawerToggle;

    public ShortcutInfo2 contextNavTab;

    @Override // android.app.Activity
    public boolean onContextItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_hide_item) {
            // contextNavTab is set only when onCreateContextMenu received a ShortcutInfo2 tag.
            if (this.contextNavTab != null) {
                String manageTabsID = ProLicense.createInAppsHandler().getManageTabsID();
                // Hiding an item requires the manage-tabs purchase; if it is not purchased,
                // contextNavTab stays set until the menu closes.
                if (InAppPurchaseDialog.checkPurchased(this, manageTabsID)) {
                    NavBarHelper.hideItem(this, this.contextNavTab.id);
                    // Rebuilds the drawer toggle so it reflects the changed item set.
                    this.navDrawerToggle = NavBarHelper.createDrawerToggle(this);
                    this.contextNavTab = null;
                }
            } else {
                Log.e("3c.ui", "Context menu item HIDE selected without shortcut");
            }
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_show_all_items) {
            int i = NavBarHelper.itemCount;
            // Clearing the preference brings back every hidden drawer item.
            AppUtils.setPref("PREFS.NAV.BAR.HIDDEN.ITEMS", null);
            NavBarHelper.refreshItems(this);
            this.contextNavTab = null;
            this.navDrawerToggle = NavBarHelper.createDrawerToggle(this);
            return true;
        }
        if (menuItem.getItemId() == R.id.menu_hide_all_item) {
            new ConfirmDialog(this, R.string.text_confirm_remove_nav_bar, new DelayedAction(this, 12));
            return true;
        }
        // Other items clear the pending tab before being passed to the superclass.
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
        // The theme has to be set before super.onCreate inflates any views.
        setTheme(ThemeUtils.getThemeId());
        super.onCreate(bundle);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // Sets HOME_AS_UP and SHOW_TITLE, clears USE_LOGO (mask 7).
            supportActionBar.setDisplayOptions(6, 7);
        }
    }

    @Override // android.app.Activity
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        Object tag = view.getTag();
        if (tag instanceof ShortcutInfo2) {
            this.contextNavTab = (ShortcutInfo2) tag;
        } else {
            super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        }
    }

    @Override // android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Package names ending in "huawei" get no options menu, yet true is still returned.
        if (!getPackageName().endsWith("huawei")) {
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
        // 16908332 is android.R.id.home; the drawer toggle is given first chance at it above.
        if (menuItem.getItemId() == 16908332) {
            try {
                Class mainActivityPopupClass = ThemeUtils.getApp().getMainActivityPopupClass();
                if (mainActivityPopupClass != null) {
                    Intent intent = new Intent(getApplicationContext(), mainActivityPopupClass);
                    // Flags 1610612736 are NEW_TASK and CLEAR_TASK, so the popup starts as a fresh
                    // task.
                    intent.setFlags(1610612736);
                    // Passes on the widget id, with -1 when none was given.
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
        String str = getHelpUrl();
        try {
            // The tab shown gives its own help page; a tab without one gives the screen's.
            str = ((TabPagerAdapter) ((TabbedActivity) this).viewPager.getAdapter()).primaryFragment.getHelpUrl();
        } catch (Exception unused) {
        }
        ThemeUtils.openUrl(getApplicationContext(), str);
        return true;
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        NavDrawerToggle mDrawerToggle = this.navDrawerToggle;
        if (mDrawerToggle != null) {
            mDrawerToggle.syncState();
        }
    }

    @Override // app.core.BaseActivity, android.app.Activity
    public void onResume() {
        super.onResume();
        int i = NavBarHelper.itemCount;
        // Sets up the drawer on every resume so hidden-item changes take effect.
        NavBarHelper.setupDrawer(this, null, (ExpandableListView) findViewById(R.id.left_drawer));
    }

    @Override
    public void setContentView(int i) {
        // Routes through the View overload so layout resources get the drawer wrapping too.
        setContentView(getLayoutInflater().inflate(i, (ViewGroup) null, false));
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(NavBarHelper.wrapContent(this, view));
        // The toggle is created only after the wrapped content is installed.
        this.navDrawerToggle = NavBarHelper.createDrawerToggle(this);
        // Content set after onResume (a screen built in the background) gets its drawer list here.
        NavBarHelper.refreshItems(this);
        ViewGroup viewGroup = (ViewGroup) findViewById(R.id.layoutMain);
        // Layouts may use either the ads or the no-ads main container id.
        if (viewGroup == null) {
            viewGroup = (ViewGroup) findViewById(R.id.layoutMainNoAds);
        }
        if (viewGroup != null) {
            viewGroup.setBackgroundResource(ThemeUtils.getAttrResource(this, R.attr.toolbarShadow));
        }
    }
}
