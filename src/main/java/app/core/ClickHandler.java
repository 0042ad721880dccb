/*
 * Each click is routed by kind to one case, which casts owner to the type that case expects, so
 * owner and kind must be created as a matching pair; kinds other than 1 and 4 do nothing.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import lib3c.app.kernel_tweaker.activities.at_tweaks;

/**
 * Click on a row button, by kind: 1 shows the SD benchmark's test folder in a file browser; 4 (the
 * memory row's action) shows the low-memory-killer tab.
 */
public final class ClickHandler implements View.OnClickListener {
    public final Object owner;
    public final int kind;

    public ClickHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 1: {
                SdBenchmarkFragment fragment = (SdBenchmarkFragment) owner;
                Activity activity = fragment.getActivity();
                // A fragment not attached to an activity has nothing to browse from, so the click
                // is dropped.
                if (activity == null) return;
                // With no test folder chosen, the browser opens at the external storage root.
                String path = fragment.testPath != null ? fragment.testPath : Environment.getExternalStorageDirectory().getPath();
                FileAccess.browse(activity, FileAccess.fromPath(path), null);
                break;
            }
            case 4: {
                Activity activity = ((MemoryListAdapter) owner).activity;
                if (activity == null) return;
                // Inside a tabbed activity the tab is switched in place; any other activity starts
                // the tweaks screen instead.
                if (activity instanceof TabbedActivity) {
                    ((TabbedActivity) activity).selectTab("oom");
                } else {
                    activity.startActivity(new Intent(activity, at_tweaks.class));
                }
                break;
            }
        }
    }
}
