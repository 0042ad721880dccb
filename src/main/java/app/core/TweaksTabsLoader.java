/*
 * Background loader for the tweaks screen. doInBackground checks whether entropy pool size, gamma
 * and sound controls are supported, and onPostExecute builds the tab pager from those flags. It
 * picks the tab to open from the saved preference or the launching intent, and removes that tab
 * from the stored hidden list so it can appear. It then adds the tabs allowed by root access,
 * Android version and the checks, wires up the pager, tab strip and listeners, and selects the
 * chosen tab.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.view.View;

import ccc71.kt.R;

import lib3c.app.kernel_tweaker.activities.at_tweaks;
import lib3c.lib3c_root;
import lib3c.ui.widgets.lib3c_pager_tab_strip;

public final class TweaksTabsLoader extends BackgroundTask {

    public final Intent lastIntent;
    public final at_tweaks activity;
    /**
     * These flags are written by doInBackground and read by onPostExecute. They remain false until
     * the checks have run.
     */
    public boolean hasEntropy;
    public boolean hasGamma;
    public boolean hasSound;

    public TweaksTabsLoader(at_tweaks activity, Intent intent) {
        this.activity = activity;
        this.lastIntent = intent;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        // Check entropy pool, gamma & sound
        Context context = activity;
        hasEntropy = SysctlEntropyScript.isPoolSizeSupported(context.getApplicationContext());
        GammaControl gammaControl = new GammaControl(context);
        hasGamma = gammaControl.initStartIndex();
        SoundControl soundControl = new SoundControl(context);
        hasSound = soundControl.initStartIndex();
        return null;
    }

    // runs in UI
    @Override
    public final void onPostExecute(Object empty) {
        at_tweaks activity = this.activity;
        activity.setContentView(R.layout.at_fragment_tabs);

        //reference to the last tab open referenced in the last preference configuration
        String last = AppUtils.getString("lastTweaksScreen", null);
        // When the intent carries a tab id, it takes priority over the saved last screen.
        if (lastIntent != null) {
            String intentAction = lastIntent.getStringExtra("ccc71.at.tweak_id");
            if (intentAction != null) last = intentAction;
        }
        if (last != null) {
            // retrieving the hidden tabs configuration preference
            String[] hidden_tabs = CommonUtils.getHiddenTabs();
            // where stays 0 when nothing matches. The test on k after the loop decides whether a
            // match exists, not where.
            int where = 0;
            int k;
            // look for the requested tab among the hidden tabs
            for (k = 0; k < hidden_tabs.length; k++) {
                if (hidden_tabs[k].equals(last)) {
                    where = k;
                    break;
                }
            }
            // Only the first matching entry is removed. For example, hidden tabs a, b, c with last
            // b give where 1 and newList a, c, which is saved as "a|c".
            if (k < hidden_tabs.length) {
                // unhide the requested tab
                String[] newList = new String[hidden_tabs.length - 1];
                for (int i = 0; i < hidden_tabs.length; i++) {
                    if (i > where) newList[i - 1] = hidden_tabs[i];
                    else if (i == where) continue;
                    else newList[i] = hidden_tabs[i];
                }
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < newList.length; i++) {
                    // Skipping nulls keeps empty slots out of the stored "|" separated list.
                    if (newList[i] == null) continue;
                    if (sb.length() != 0) sb.append('|');
                    sb.append(newList[i]);
                }
                // The shortened list is saved, so the tab stays visible on later launches too.
                SettingsPrefs prefs = AppUtils.getPrefs();
                DbPreferencesEditor editor = new DbPreferencesEditor(prefs);
                editor.storeValue("ui.hidden.tabs.tweaks", sb.toString());
                AppUtils.commit(editor);
                hidden_tabs = newList;
            }
            // The hidden tabs are applied only when a target tab exists. With no last tab, this
            // step and the unhiding are skipped.
            activity.hiddenTabs = hidden_tabs;
            activity.applyHiddenTabs();
        }

        // Tabs appear in the order of these addTab calls. The memory tab needs root or Android M
        // or later.
        if ((lib3c_root.rootAvailable) || (VersionUtils.isAtLeast(Build.VERSION_CODES.M))) {
            activity.addTab("oom", activity.getString(R.string.text_memory), OomTweakFragment.class, null);
        }
        activity.addTab("sd", activity.getString(R.string.text_event_storage), StorageFragment.class, null);
        if (lib3c_root.rootAvailable) {
            activity.addTab("bench", activity.getString(R.string.text_sd_cache), SdBenchmarkFragment.class, null);
        }
        activity.addTab("mem", activity.getString(R.string.text_system), SystemFragment.class, null);
        // The entropy tab needs both a passing check and Android R or later.
        if (hasEntropy && VersionUtils.isAtLeast(Build.VERSION_CODES.R)) {
            activity.addTab("entropy", activity.getString(R.string.text_entropy), EntropyFragment.class, null);
        }
        activity.addTab("sysctl", activity.getString(R.string.text_sysctl), SysctlFragment.class, null);
        // The misc, gamma and sound tabs all require root, and gamma and sound also need their
        // checks to pass.
        if (lib3c_root.rootAvailable) {
            activity.addTab("misc", activity.getString(R.string.text_misc), MiscFragment.class, null);
            if (hasGamma) {
                activity.addTab("gamma", activity.getString(R.string.text_gamma), GammaFragment.class, null);
            }
            if (hasSound) {
                activity.addTab("sound", activity.getString(R.string.text_sound), SoundTweaksFragment.class, null);
            }
        }

        // The adapter is set only after every tab has been added, so it sees the complete list.
        activity.viewPager.setAdapter(new TabPagerAdapter(activity, activity.tabs));
        activity.viewPager.setOffscreenPageLimit(1);
        if (activity.tabStrip != null) {
            activity.tabStrip.setViewPager(activity.viewPager);
            activity.tabStrip.setOnPageChangeListener(activity);
            activity.tabStrip.setOnLongClickListener(activity);
        } else {
            // Without a tab strip, the activity listens for page changes on the pager directly.
            activity.viewPager.addOnPageChangeListener(activity);
        }
        // With one tab or none, the strip is hidden.
        if (activity.tabs.size() <= 1 && activity.tabStrip != null)
            activity.tabStrip.setVisibility(View.GONE);
        new Handler().postDelayed( new DelayedAction2(activity, 13), 500);
        // selectTab receives last even when it is null.
        activity.selectTab(last);
        lib3c_pager_tab_strip tabStrip = activity.tabStrip;
        if (tabStrip != null) {
            // The strip is flagged for a width reset and registered as a global layout listener on
            // its tab container, so it reacts on the next layout pass.
            tabStrip.pendingWidthReset = true;
            tabStrip.tabContainer.getViewTreeObserver().addOnGlobalLayoutListener(tabStrip);
        }
    }
}
