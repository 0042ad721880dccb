package app.core;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import ccc71.kt.R;

/**
 * The action bar's home button that opens and closes the navigation drawer.
 */
public final class NavDrawerToggle extends ActionBarDrawerToggle {
    public NavDrawerToggle(Activity activity, DrawerLayout drawerLayout) {
        // The two strings are the accessibility descriptions announced when the drawer opens and
        // closes.
        super(activity, drawerLayout, R.string.text_open_drawer, R.string.text_close_drawer);
    }
}
