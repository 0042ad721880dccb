package app.core;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Template for base fragments whose layout is reloaded on configuration change
 *
 */
public abstract class BaseTabFragment extends ControlHost {
    /**
     * Inflates the layout and then calls onViewReady, the same order used after a configuration
     * change.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflateLayout(inflater, container, getLayoutId());

        onViewReady();

        return rootView;
    }

    /**
     * Called after the view is created and after each configuration change
     */
    public abstract void onViewReady();

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout is swapped, not just re-measured, so onViewReady must bind its views again.
        replaceLayout(getLayoutId());

        onViewReady();
    }

    public abstract int getLayoutId();
}
