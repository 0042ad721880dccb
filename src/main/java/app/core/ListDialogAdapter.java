/*
 * Supplies the rows of a list preference's selection dialog, one radio button per entry. The entry
 * equal to the selected value is shown checked, and an icon can appear beside each entry. Each
 * button carries its position as a tag and sends clicks to a ClickHandler2 built with this adapter
 * and the button.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ccc71.kt.R;

import lib3c.ui.settings.prefs.lib3c_list_preference;
import lib3c.ui.widgets.lib3c_image_view;
import lib3c.ui.widgets.lib3c_radio_button;

public class ListDialogAdapter extends BaseAdapter {
	public final lib3c_list_preference preference;
	public final CharSequence[] entries;
	public final CharSequence selectedValue;
	public final int[] iconIds;

	public ListDialogAdapter(lib3c_list_preference preference, CharSequence[] entries, int[] iconIds, CharSequence selectedValue) {
		this.preference = preference;
		this.entries = entries;
		this.iconIds = iconIds;
		this.selectedValue = selectedValue;
	}
	
	@Override
	public int getCount() {
		return entries.length;
	}

	@Override
	public Object getItem(int position) {
		return entries[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
			// Whether iconIds is null picks the layout, with or without the preview image. A
			// recycled view is reused with the layout it already has.
			if (iconIds != null) {
				view = layoutInflater.inflate(R.layout.lib3c_list_dialog_item, parent, false);
			} else {
				view = layoutInflater.inflate(R.layout.lib3c_list_dialog_item_no_icons, parent, false);
			}
		}
		lib3c_radio_button rb = view.findViewById(R.id.rb_item);
		rb.setText(entries[position]);
		// equals compares the CharSequence objects, so a selected String matches only a String
		// entry with the same text.
		rb.setChecked(entries[position].equals(selectedValue));
		rb.setTag(position);
		rb.setOnClickListener(new ClickHandler2(3, this, rb));

		lib3c_image_view image = view.findViewById(R.id.iv_preview);
		// iconIds may be shorter than entries, and positions beyond its end get no image set here.
		if (iconIds != null && position < iconIds.length) {
			image.setImageResource(iconIds[position]);
		}

		// The radio button takes the layout direction, left-to-right or right-to-left, of the
		// current configuration.
		rb.setLayoutDirection(parent.getContext().getResources().getConfiguration().getLayoutDirection());
		return view;
	}
}
