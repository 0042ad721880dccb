/*
 * Lets the user pick one of the app's screens as a shortcut. onCreate decides from the launching
 * intent whether the result is a launcher shortcut (ACTION_CREATE_SHORTCUT) or an id for the
 * notification, then starts a SwitchTask with that intent. A tap on a group row ends the activity
 * with RESULT_OK and the chosen screen. A new icon style from the drop-down rebuilds the list's
 * adapter over the same groups.
 */
package lib3c.ui.shortcuts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import app.core.DropDownListener;
import app.core.NavBarHelper;
import app.core.ShortcutInfo2;
import app.core.SwitchTask;
import app.core.ThemeUtils;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

/**
 * The shortcut picker: the app's screens the device offers, one tap picks one. For the launcher
 * (CREATE_SHORTCUT, with an icon theme selector) it returns the shortcut; for the shortcut
 * notification it returns the screen's id as "ccc71.shortcut.ID".
 */
public class lib3c_shortcut_create extends AppCompatActivity implements View.OnClickListener,
        DropDownListener, ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener {
    public boolean useNavBarGroups;
    public boolean showThemeSelector;
    public boolean forNotification;
    public boolean selectMode;
    public int iconTheme;
    public int iconStyle;
    public int selectedId;
    public lib3c_expandable_list_view listView;
    public AppCompatImageView editButton;
    public Intent existingShortcut;
    public View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Any other action, or none, counts as a request for the notification's id.
        showThemeSelector = Intent.ACTION_CREATE_SHORTCUT.equals(intent.getAction());
        forNotification = !showThemeSelector;
        useNavBarGroups = true;
        new SwitchTask(this, intent, 7).execute();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Keeps the last view passed here, as well as setting it.
        contentView = view;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ShortcutInfo2 info = (ShortcutInfo2) parent.getExpandableListAdapter().getGroup(groupPosition);
        // Every result carries the chosen screen's id; in the launcher case below, this intent is
        // replaced entirely.
        Intent result = new Intent().putExtra("ccc71.shortcut.ID", info.id);
        if (showThemeSelector) {
            Intent target = ThemeUtils.createIntent(this, info);
            if (target == null) {
                // With no intent for this screen, the tap is consumed and the picker stays open.
                return true;
            }
            target.setAction(Intent.ACTION_VIEW).putExtra("ccc71.shortcut.ID", info.id);
            // The shortcut id is derived from the screen id, so screen 12 gives "shortcut12", and
            // picking the same screen again yields the same id.
            ShortcutInfoCompat.Builder builder = new ShortcutInfoCompat.Builder(this, "shortcut" + info.id)
                    .setShortLabel(info.getTitle(this)).setIntent(target);
            // An iconRes of 0 leaves the shortcut without an icon.
            if (info.iconRes != 0) {
                builder.setIcon(IconCompat.createWithResource(this, info.iconRes));
            }
            result = ShortcutManagerCompat.createShortcutResultIntent(this, builder.build());
        }
        setResult(RESULT_OK, result);
        finish();
        // Returning true consumes the click, so the group does not expand or collapse.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Child rows are left to the list's default handling.
        return false;
    }

    /**
     * A new icon style from the theme selector: the list is drawn again in it.
     */
    @Override
    public void onSelected(lib3c_drop_down spinner, int position) {
        iconStyle = position;
        // The list must already hold a NavBarHelper, whose groups are reused together with the
        // current selectedId.
        NavBarHelper shown = (NavBarHelper) listView.getExpandableListAdapter();
        listView.setAdapter(new NavBarHelper(this, null, shown.groups, selectedId, !selectMode, false, iconStyle, iconTheme));
        // The fresh adapter starts with its groups collapsed, so each one is expanded again.
        for (int group = 0; group < shown.groups.length; group++) {
            listView.expandGroup(group);
        }
    }

    /**
     * The edit button stays hidden, so it has nothing to do.
     */
    @Override
    public void onClick(View view) {
    }
}
