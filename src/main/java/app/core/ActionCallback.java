package app.core;

import ccc71.kt.R;

/**
 * Told when background work ends, by kind: 0 gives a boot toggle its three-state mode once
 * AppState is loaded; 2 holds the memory tab's clean button while memory is cleaned.
 */
public final class ActionCallback implements BooleanListener {
    public final Object owner;
    public final int kind;

    public ActionCallback(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onChanged(boolean done) {
        switch (kind) {
            case 0:
                ((BootToggleFragment) owner).cyclesThreeStates = AppState.threeStates;
                break;
            case 2:
                // memory cleaning: the button waits while it runs, then the lists reload
                OomTweakFragment fragment = (OomTweakFragment) owner;
                // The callback can come after the screen closed; without this check findViewById
                // would run on a gone or missing view.
                if (fragment.isActivityGone() || fragment.rootView == null) break;
                fragment.rootView.findViewById(R.id.menu_clean_memory).setEnabled(done);
                if (done) {
                    fragment.refreshMemory();
                    fragment.cleanMemoryAsync();
                }
                break;
        }
    }
}
