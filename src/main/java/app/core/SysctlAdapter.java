/*
 * Shows configuration entries as an expandable list, with one group per name in groups and its
 * entries from childrenByGroup. Each child row has the entry's name, an editable value and a
 * cancel image that restores the default value. Both the image and the editor are tagged with the
 * entry and its row. Losing focus or tapping the image leads to commitEdit, which updates the
 * entry, restyles the row and starts an ApplyTask with the old value. Editing is enabled only when
 * root is available.
 */
package app.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeMap;

import lib3c.lib3c_root;

public final class SysctlAdapter extends BaseExpandableAdapter implements View.OnFocusChangeListener {
	/**
	 * Maps each group name to its entries; the group names are also held in groups, whose index is
	 * the list position.
	 */
	public TreeMap<String, ArrayList<ConfigEntry>> childrenByGroup;
	/**
	 * Per-group counts; a group with a count above zero is drawn in the accent colour.
	 */
	public HashMap<String, Integer> groupCounts;
	public String[] groups;
	public static final int DEFAULT_KIND = 0;
	/**
	 * Weak, so the adapter does not keep the fragment alive; onFocusChange writes the focused view
	 * into it.
	 */
	public WeakReference<SysctlFragment> fragmentRef;
	

	/**
	 * A default value gets the plain theme colour and no image, since resource 0 clears it; a
	 * changed value gets the accent colour and a cancel icon for the light or dark theme.
	 */
	public static void styleCancelButton(TextView name, AppCompatImageView cancelButton, boolean isDefault)
	{
		if (isDefault) {
			name.setTextColor(AppUtils.isLightTheme() ? Color.BLACK : Color.WHITE);
			cancelButton.setImageResource(0);
		}
		else {
			name.setTextColor(AppUtils.getAccentColor());
			if (AppUtils.isLightTheme())
				cancelButton.setImageResource(R.drawable.navigation_cancel_light);
			else
				cancelButton.setImageResource(R.drawable.navigation_cancel);
		}
	}
	
	public SysctlAdapter(final Activity activity, boolean auto) 
	{
		super(activity, auto);
	}
	
	@Override
	public final View getChildRowView(final ViewGroup parent, View convertView, int groupPosition, int childPosition) 
	{
		// Recycled rows are reused as they are; every view in them is reset below for the new
		// entry.
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.at_sysctl_child, parent, false);
		}
		final ConfigEntry ce = (ConfigEntry) getChild(groupPosition, childPosition);
		
		final AppCompatImageView cancelButton = convertView.findViewById(R.id.img);
		// The entry and row ride on the tag so onClick and commitEdit can find the sibling views
		// from either the image or the editor.
		cancelButton.setTag(new Object[] { ce, convertView } );
		if (lib3c_root.rootAvailable)
			cancelButton.setOnClickListener(this);
		final TextView name = convertView.findViewById(R.id.name);
		name.setText(ce.name);
		styleCancelButton(name, cancelButton, ce.value.equals(ce.defaultValue));
		
		final EditText value = convertView.findViewById(R.id.et_value);
		
		// Tabs are shown as spaces, so "1\t2" appears as "1 2"; commitEdit compares values in the
		// same form.
		String valueText = ce.value.replace("\t", " ");
		value.setText(valueText);
		value.setTag(new Object[] { ce, convertView } );
		value.setMaxLines(10);
		value.setOnFocusChangeListener(this);
		value.setEnabled(lib3c_root.rootAvailable);
		return convertView;
	}
	
	@Override
	public final View getGroupRowView(int groupPosition, View convertView, final ViewGroup parent) 
	{
		if (convertView == null) {
			final LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.at_sysctl_group, parent, false);
		}
		
		// Set the group name
		final TextView name = convertView.findViewById(R.id.name);
		name.setText(groups[groupPosition]);
		Integer count = groupCounts.get(groups[groupPosition]);
		// A missing count counts as zero, so the group keeps the plain text colour.
		if (count != null && count > 0) {
			name.setTextColor(AppUtils.getAccentColor());
		} else {
			name.setTextColor(AppUtils.isLightTheme() ? Color.BLACK : Color.WHITE);
		}

		return convertView;
	}
	
	public final void commitEdit(View child)
	{
		// The tag must be the { entry, row } pair set in getChildRowView.
		final Object[] tag = (Object[]) child.getTag();
		final ConfigEntry ce = (ConfigEntry) tag[0];
		View parent = (View) tag[1];
		final EditText value = parent.findViewById(R.id.et_value);
		final AppCompatImageView cancelButton = parent.findViewById(R.id.img);
		final TextView name = parent.findViewById(R.id.name);
		// Save new value, if different
		String newValue = value.getText().toString();
		// An unchanged value returns early, so losing focus without editing starts no apply task;
		// the editor shows tabs as spaces, so the stored value is compared the same way.
		if (ce.value.replace("\t", " ").equals(newValue))
			return;
		String oldValue = ce.value;
		// The edited text is stored with spaces, and oldValue is handed to ApplyTask.
		ce.value = newValue;
		
		// Update name colour and cancel image
		styleCancelButton(name, cancelButton, newValue.equals(ce.defaultValue.replace("\t", " ")));

		// Now apply settings
		new ApplyTask(this, ce, oldValue, child, name, cancelButton, 0).execute(new Void[0]);
	}
	
	@Override
	public final Object getChild(int groupPosition, int childPosition) 
	{
		// A group with no list yields null, and getChildrenCount reports 0 for it.
		final ArrayList<ConfigEntry> plist = childrenByGroup.get(groups[groupPosition]);
		if (plist != null) {
			return plist.get(childPosition);
		}
		return null;
	}
	
	@Override
	public final long getChildId(int groupPosition, int childPosition) 
	{
		// Child IDs repeat across groups because each is only the position within its group.
		return childPosition;
	}
	
	@Override
	public final int getChildrenCount(int groupPosition) 
	{
		final ArrayList<ConfigEntry> plist = childrenByGroup.get(groups[groupPosition]);
		if (plist != null) {
			return plist.size();
		}
		return 0;
	}
	
	@Override
	public final Object getGroup(int groupPosition) 
	{
		return groups[groupPosition];
	}
	
	@Override
	public final int getGroupCount() 
	{
		return groups.length;
	}
	
	@Override
	public final long getGroupId(int groupPosition) 
	{
		return groupPosition;
	}

	@Override
	public final void onClick(View view) {
		Object[] tag = ((Object[])view.getTag());
		if (tag != null) {
			ConfigEntry ce = (ConfigEntry) tag[0];
			EditText value = ((View)tag[1]).findViewById(R.id.et_value);
			// The editor is reset to the default first, so commitEdit sees a change only if the
			// value differed from the default.
			value.setText(ce.defaultValue.replace("\t", " "));
			commitEdit(view);
		}
	}
	
	@Override
    @SuppressWarnings("ConstantConditions")
	public final void onFocusChange(View view, boolean hasFocus) 
	{
		// Commit the edit when focus is lost, otherwise remember the focused view
		try {
			// Losing focus commits the edit; gaining focus records the view on the fragment and
			// posts a DelayedAction2 for the editor.
			if (!hasFocus) {
				commitEdit(view);
			} else {
				// If the fragment is gone, the null dereference throws inside the try and is
				// ignored, so no DelayedAction2 is posted.
				fragmentRef.get().pendingView = view;
				Handler handler = new Handler();
				EditText editor = (EditText) view;
				handler.post(new DelayedAction2(editor, 10));
			}
		}
		catch (Exception e)
		{
			// ignored
		}
		
	}
}
