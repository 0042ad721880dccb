/*
 * List-dialog adapter that draws each radio-button row at the text size its entry describes, so
 * every option previews itself. In mode 0 the label is parsed as a size by AppUtils.parseTextSize;
 * in any other mode the label is an index from 0 to 4 that picks a fixed size. entryLabels is not
 * set here and must be assigned before rows are drawn.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import ccc71.kt.R;

import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.widgets.lib3c_radio_button;

public final class RadioTextSizeAdapter extends ListDialogAdapter {
    public final int mode;
    public CharSequence[] entryLabels;

    public RadioTextSizeAdapter(lib3c_list_preference list_prefs, CharSequence[] listSizes, int[] resIds, CharSequence currentSize, int mode) {
        super(list_prefs, listSizes, resIds, currentSize);
        this.mode = mode;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        switch (mode) {
            case 0: {
                View row = super.getView(position, view, parent);
                ((lib3c_radio_button) row.findViewById(R.id.rb_item)).setTextSizeInternal(AppUtils.parseTextSize(entryLabels[position].toString()));
                return row;
            }
            default: {
                View row = super.getView(position, view, parent);
                lib3c_radio_button rb_item = row.findViewById(R.id.rb_item);
                // Integer.parseInt throws NumberFormatException on a non-numeric label; an index
                // outside 0..4 falls to 14.4, the same size as index 2.
                int index = Integer.parseInt(entryLabels[position].toString());
                float size;
                switch (index) {
                    case 0 -> size = 9.0f;
                    case 1 -> size = 11.7f;
                    case 2 -> size = 14.4f;
                    case 3 -> size = 18.0f;
                    case 4 -> size = 22.5f;
                    default -> size = 14.4f;
                }
                rb_item.setTextSizeInternal(size);
                return row;
            }
        }
    }
}
