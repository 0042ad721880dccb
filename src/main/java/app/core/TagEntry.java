package app.core;

import android.os.Bundle;

/**
 * One tab of a pager: its tag, title, fragment class and arguments, the fragment once made, and
 * whether the user hid it.
 */
public final class TagEntry {
    /**
     * The tag identifies the tab in hiddenTabs and in selectTab, so it never changes.
     */
    public final String tag;
    public String title;
    public Class<?> fragmentClass;
    public Bundle arguments;
    public FilterFragment fragment;
    /**
     * Not set by the constructor; TabbedActivity sets it from hiddenTabs.
     */
    public boolean hidden;

    public TagEntry(String tag, String title, Class<?> fragmentClass, Bundle arguments) {
        this.tag = tag;
        this.title = title;
        this.fragmentClass = fragmentClass;
        this.arguments = arguments;
    }
}
