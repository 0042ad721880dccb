package app.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

/**
 * Base of the app's expandable lists: subclasses build the group and child rows, and take the
 * clicks of the views they put in them.
 */
public abstract class BaseExpandableAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    public final Activity activity;
    public final boolean auto;

    public BaseExpandableAdapter(Activity activity, boolean auto) {
        this.activity = activity;
        this.auto = auto;
    }

    public abstract View getChildRowView(ViewGroup parent, View row, int groupPosition, int childPosition);

    public abstract View getGroupRowView(int groupPosition, View row, ViewGroup parent);

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Parent comes first here, unlike getChildView, and isLastChild is not passed on.
        return getChildRowView(parent, convertView, groupPosition, childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // isExpanded is not passed on, so a group row cannot be drawn from that state.
        return getGroupRowView(groupPosition, convertView, parent);
    }

    @Override
    public boolean hasStableIds() {
        // Without stable ids, the list identifies rows by position after the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row takes clicks.
        return true;
    }

    /**
     * Views of a row that need no action of their own end here.
     */
    @Override
    public void onClick(View v) {
    }
}
