package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import ccc71.kt.R;

import lib3c.lib3c_root;
import lib3c.service.boot.lib3c_boot_service;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_edit_text;

/**
 * The gamma tab: a pager of its own pages (TabPagerAdapter over its child fragments), the
 * display's current colour values above them, and a box that makes the colour channels move
 * together. Its menu saves the calibration as a named preset; its on-boot state is kept in the
 * "gammaBoot" and "gammaCfg" preferences that lib3c_boot reads, or in the 99_at_gamma script.
 */
public class GammaFragment extends BootToggleFragment implements CompoundButton.OnCheckedChangeListener {
    public GammaControl control;
    public TextView valuesText;
    public lib3c_check_box linkBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must exist before GammaUiRunnable and getStateCount read the display values through it.
        control = new GammaControl(getAppContext());
        inflateLayout(inflater, container, R.layout.at_gamma);
        valuesText = rootView.findViewById(R.id.gamma_values);
        linkBox = rootView.findViewById(R.id.gamma_link);
        pager = rootView.findViewById(R.id.pager);
        pagerStrip = rootView.findViewById(R.id.pager_tab_strip);
        addTab("colors", getString(R.string.text_gamma_colors), GammaColorsFragment.class, null);
        // The adapter is set after addTab so that it sees every tab.
        pager.setAdapter(new TabPagerAdapter(this, tabs));
        pagerStrip.setViewPager(pager);
        // The strip is hidden when there is at most one page, as with the colours tab alone.
        if (tabs.size() <= 1) pagerStrip.setVisibility(View.GONE);
        for (TagEntry tab : tabs) {
            // A page that is not a GammaPage gets no change listener, and no link state from
            // onCheckedChanged.
            if (tab.fragment instanceof GammaPage) {
                ((GammaPage) tab.fragment).setListener(new DelayedAction(this, 0));
            }
        }
        // Set after the pages got their listeners, so linking reaches every GammaPage.
        linkBox.setOnCheckedChangeListener(this);
        // Runs on the calling thread, so the values show before the view is returned.
        new GammaUiRunnable(this, 1).run();
        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        for (TagEntry tab : tabs) {
            if (tab.fragment instanceof GammaPage) {
                ((GammaPage) tab.fragment).setLinked(isChecked);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The preset menu appears only when root is available.
        if (lib3c_root.rootAvailable) {
            inflater.inflate(R.menu.at_menu_preset, menu);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The preset entry asks for a name, then InputDialogClickListener saves the preset.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Activity activity = getActivity();
        if (item.getItemId() == R.id.menu_preset && activity != null) {
            lib3c_edit_text name = new lib3c_edit_text(activity);
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(R.string.text_save_name);
            builder.setView(name);
            builder.setPositiveButton(R.string.text_yes, new InputDialogClickListener(this, name));
            builder.setNegativeButton(R.string.text_no, null);
            builder.showDialog(true, null);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The stored boot mode, negative when the live calibration differs from the one kept for boot.
     */
    @Override
    public int getStateCount() {
        // Stored as text, so a value that is not a number throws NumberFormatException.
        int state = Integer.parseInt(AppUtils.getPrefs().getString("gammaBoot", "0", false));
        String kept = AppUtils.getPrefs().getString("gammaCfg", "", false);
        // Only a non-zero mode can turn negative. For example mode 2 with changed live values
        // gives -2.
        return state != 0 && !kept.equals(bootConfig(control.getValues())) ? -state : state;
    }

    /**
     * The calibration in the form lib3c_boot hands to writeGammaCommands: every file's value, or
     * the multiplier alone.
     */
    public String bootConfig(String[] values) {
        // Below index 7 every value is joined, e.g. "255", "255", "255" gives "255|255|255".
        // Otherwise values needs at least 8 entries.
        return control.startIndex < 7 ? TextUtils.join("|", values) : values[7];
    }

    /**
     * 0 forgets the calibration, 1 keeps it in gammaCfg for the boot service, 2 also installs the
     * boot script; returns the state reached.
     */
    @Override
    public int getStateLabel(int state) {
        String[] values = control.getValues();
        // If the values cannot be written and run, the state drops to 1.
        if (state == 2 && !control.writeParamAndRun(getAppContext(), values)) {
            state = 1;
        }
        if (state != 2) {
            control.installScriptAsync(getAppContext());
        }
        DbPreferencesEditor editor = AppUtils.getEditor();
        editor.storeValue("gammaBoot", String.valueOf(state));
        // State 0 stores an empty config, and getStateCount then skips the compare.
        editor.storeValue("gammaCfg", state != 0 ? bootConfig(values) : "");
        AppUtils.commit(editor);
        // Called after the commit, so the boot receiver sees the new state.
        lib3c_boot_service.updateReceiverState(getAppContext());
        // This may be lower than the state asked for.
        return state;
    }
}
