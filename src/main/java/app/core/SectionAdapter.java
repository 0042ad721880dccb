/*
 * List adapter with AdapterExtras that also reports a count via size().
 */
package app.core;

import android.widget.ListAdapter;

public interface SectionAdapter extends ListAdapter, AdapterExtras {
    int size();
}
