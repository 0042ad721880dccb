package app.core;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import ccc71.kt.R;

import lib3c.ui.widgets.lib3c_check_box;

/**
 * The gamma tab: a pager of its own pages (TabPagerAdapter over its child fragments), the
 * display's current colour values above them, and a box that makes the colour channels move
 * together.
 */
public class GammaFragment extends PagerFragment implements CompoundButton.OnCheckedChangeListener {
    public GammaControl control;
    public TextView valuesText;
    public lib3c_check_box linkBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        control = new GammaControl(getAppContext());
        inflateLayout(inflater, container, R.layout.at_gamma);
        valuesText = rootView.findViewById(R.id.gamma_values);
        linkBox = rootView.findViewById(R.id.gamma_link);
        pager = rootView.findViewById(R.id.pager);
        pagerStrip = rootView.findViewById(R.id.pager_tab_strip);
        addTab("colors", getString(R.string.text_gamma_colors), GammaColorsFragment.class, null);
        pager.setAdapter(new TabPagerAdapter(this, tabs));
        pagerStrip.setViewPager(pager);
        if (tabs.size() <= 1) pagerStrip.setVisibility(View.GONE);
        for (TagEntry tab : tabs) {
            if (tab.fragment instanceof TrunkStuff) {
                ((TrunkStuff) tab.fragment).deliver(new DelayedAction(this, 0));
            }
        }
        linkBox.setOnCheckedChangeListener(this);
        new GammaUiRunnable(this, 1).run();
        return rootView;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        for (TagEntry tab : tabs) {
            if (tab.fragment instanceof TrunkStuff) {
                ((TrunkStuff) tab.fragment).setActive(isChecked);
            }
        }
    }
}
