/*
 * Backs a list of saved favorites. Row 0 is a fixed new-favorite row, and every later row shows
 * model.names[position - 1]. Names may carry an SD: or URI: prefix; the prefix is stripped for
 * display and picks the row icon. The edit, delete and new actions come back here through listener
 * callbacks and read the data index from each row's tag. Saving or deleting rereads both arrays
 * from the favorites database and redraws the list. The static dialog method is also usable with
 * any other callback.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.kt.R;

import lib3c.ui.browse.widgets.lib3c_browse_edit_item;
import lib3c.ui.browse.widgets.lib3c_browse_new_fav_item;

public final class FavoritesAdapter extends BaseAdapter implements ItemActionListener, ItemEventListener, NewFavoriteListener, FavoriteEditCallback {
    /**
     * Holds parallel names and paths arrays, where index i of each is the same favorite; both are
     * replaced together in reload.
     */
    public final FavoritesState model;
    public final Activity activity;
    /**
     * The one instance shown at row 0; it is never rebuilt, and its new listener is this adapter.
     */
    public final lib3c_browse_new_fav_item newFavItem;
    /**
     * Holds the holo-theme check, not a dark check. Both theme flags are read once here, so later
     * theme changes are not seen by this adapter.
     */
    public final boolean darkTheme;
    public final boolean lightTheme;
    public final int stripeColor;

    public FavoritesAdapter(Activity activity, FavoritesState model) {
        this.model = model;
        this.activity = activity;
        // Holo themes pick the edit icon matching light or dark, and other themes use the marker
        // drawable.
        int icon = AppUtils.isHoloTheme() ? AppUtils.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit : R.drawable.marker;
        this.newFavItem= new lib3c_browse_new_fav_item(activity, icon);
        this.newFavItem.setOnNewListener(this);
        this.newFavItem.setFocusable(true);
        this.newFavItem.setSelected(true);
        this.darkTheme = AppUtils.isHoloTheme();
        this.lightTheme = AppUtils.isLightTheme();
        this.stripeColor = AppUtils.getStripeColor();
    }

    @Override
    public int getCount() {
        // The extra row is the new-favorite entry, so an empty names array still gives a count of
        // 1.
        return this.model.names.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows are shifted by one, so position 3 returns names[2].
        return this.model.names[position - 1];
    }


    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Giving row 0 its own type keeps it from being offered as convertView for data rows, so
        // the cast of convertView below stays valid.
        return position == 0 ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (position == 0) {
            view = this.newFavItem;
        } else {
            int index = position - 1;
            String fav = this.model.names[index];
            // A name such as SD:Music is shown as Music with the SD icon, and URI:Docs is shown as
            // Docs with the android icon.
            boolean sd = fav.startsWith("SD:");
            boolean uri = fav.startsWith("URI:");
            int idIcone = R.drawable.collections_collection;
            if (sd) {
                fav = fav.substring(3);
            } else if (uri) {
                fav = fav.substring(4);
            }

            // Holo themes choose light or dark holo icons, while non-holo themes use the shortcut
            // drawables. For example, a plain folder under dark holo gets idIcone.
            int id = this.darkTheme ? this.lightTheme ?
                    uri ? R.drawable.holo_android_light :
                            sd ? R.drawable.device_access_sd_storage_light :
                                    R.drawable.collections_collection_light :
                    uri ? R.drawable.holo_android :
                            sd ? R.drawable.device_access_sd_storage :
                                    idIcone :
                    uri ? R.drawable.shortcut_android_blue :
                            sd ? R.drawable.shortcut_microsd :
                                    R.drawable.shortcut_folder;
            lib3c_browse_edit_item item;
            // A fresh row builds its edit and delete buttons once. A recycled row only gets new
            // text and a new icon.
            if (convertView == null) {
                Context context = this.activity;
                item = new lib3c_browse_edit_item(context, fav, id);
                // Both listeners are cleared here and set again for every row further down.
                item.editListener = null;
                item.deleteListener = null;
                LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Weight 1 lets the name take the width left over after the two fixed-size
                // buttons.
                nameParams.weight = 1.0F;
                item.nameView.setLayoutParams(nameParams);
                float density = item.getResources().getDisplayMetrics().density;
                // Each button is 42dp square; at density 2.0 that is 84px.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42.0F,
                        item.getResources().getDisplayMetrics());
                LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(size, size);
                // edit button
                AppCompatImageView editButton = new AppCompatImageView(context);
                ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
                editButton.setScaleType(scaleType);
                editButton.setContentDescription(context.getString(R.string.menu_edit));
                if (AppUtils.isHoloTheme()) {
                    if (AppUtils.isLightTheme()) {
                        editButton.setImageResource(R.drawable.ic_action_edit_light);
                    } else {
                        editButton.setImageResource(R.drawable.ic_action_edit);
                    }
                } else {
                    editButton.setImageResource(R.drawable.marker);
                }
                // This is 5dp in pixels, truncated, so a density of 1.5 gives 7.
                int padding = (int) (density * 5.0F);
                editButton.setPadding(padding, padding, padding, padding);
                item.addView(editButton, buttonParams);
                editButton.setId(R.id.cb_browser_edit);
                editButton.setOnClickListener(item);
                // delete button
                AppCompatImageView deleteButton = new AppCompatImageView(context);
                deleteButton.setScaleType(scaleType);
                deleteButton.setContentDescription(context.getString(R.string.text_delete));
                if (AppUtils.isHoloTheme()) {
                    if (AppUtils.isLightTheme()) {
                        deleteButton.setImageResource(R.drawable.navigation_cancel_light);
                    } else {
                        deleteButton.setImageResource(R.drawable.navigation_cancel);
                    }
                } else {
                    deleteButton.setImageResource(R.drawable.exclude_active);
                }
                deleteButton.setPadding(padding, padding, padding, padding);
                item.addView(deleteButton, buttonParams);
                deleteButton.setId(R.id.cb_browser_delete);
                deleteButton.setOnClickListener(item);
                view = item;
            } else {
                item = (lib3c_browse_edit_item) convertView;
                item.setFileName(fav);
                item.setIcon(id);
                view = convertView;
            }

            // Odd data indexes get the stripe colour, so index 1 (position 2) is striped and index
            // 0 is transparent.
            if (index % 2 != 0) {
                item.setBackgroundColor(this.stripeColor);
            } else {
                item.setBackgroundColor(Color.TRANSPARENT);
            }

            item.setOnEditListener(this);
            item.setOnDeleteListener(this);
            // The tag carries the data index that onEdit and onDelete read back.
            view.setTag(index);
            view.setClickable(false);
            view.setFocusable(false);
        }

        return view;
    }

    /**
     * The "new favorite" row opens an empty edit dialog.
     */
    @Override
    public void onNew(View item) {
        showEditFavoriteDialog(activity, "", "", this);
    }

    @Override
    public void onEdit(View item) {
        // The tag set in getView indexes both arrays, so the name and path shown belong to the
        // same favorite.
        int index = (Integer) item.getTag();
        showEditFavoriteDialog(activity, model.names[index], model.paths[index], this);
    }

    @Override
    public void onDelete(View item) {
        // Each delete opens its own database, and reload closes it after reading.
        FavoritesDatabase db = new FavoritesDatabase(activity);
        db.deleteFavorite(model.names[(Integer) item.getTag()]);
        reload(db);
    }

    @Override
    public void onFavoriteSaved(String oldName, String name, String path) {
        // The saved values are not used here; the whole list is reread from the database instead.
        reload(new FavoritesDatabase(activity));
    }

    private void reload(FavoritesDatabase db) {
        // Names and paths are both read from the same open database before it is closed, and only
        // then is the list redrawn.
        model.names = db.getFavoriteNames();
        model.paths = db.getFavoritePaths();
        db.close();
        notifyDataSetChanged();
    }

    /**
     * Shows the name without its SD: or URI: prefix and the path as given. An empty oldName, as
     * sent from onNew, gives blank fields.
     */
    public static void showEditFavoriteDialog(Activity activity, String oldName, String path, FavoriteEditCallback callback) {
        boolean inSdCard = oldName.startsWith("SD:");
        boolean inUri = oldName.startsWith("URI:");
        //noinspection ConstantConditions
        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.at_explorer_favs_edit, null, false);
        EditText nameField = (EditText) layout.findViewById(R.id.edit_name);
        String displayName;
        // URI: is checked first, so a URI: name loses 4 characters and an SD: name loses 3.
        if (inUri) {
            displayName = oldName.substring(4);
        } else {
            if (inSdCard) {
                displayName = oldName.substring(3);
            } else {
                displayName = oldName;
            }
        }

        nameField.setText(displayName);
        nameField.setContentDescription(activity.getString(R.string.text_name));
        EditText pathField = (EditText) layout.findViewById(R.id.edit_path);
        pathField.setText(path);
        pathField.setContentDescription(activity.getString(R.string.text_path));

        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setCancelable(true);
        builder.setView(layout);
        builder.setCancelable(true);
        int icon;
        if (AppUtils.isHoloTheme()) {
            icon = AppUtils.isLightTheme() ? R.drawable.collections_collection_light : R.drawable.collections_collection;
        } else {
            icon = R.drawable.shortcut_folder;
        }
        builder.setIcon(icon);
        builder.setTitle(R.string.text_favs);
        // The save listener gets the original prefixed name, both prefix flags and the two fields,
        // so it can read the entries when OK is pressed.
        builder.setPositiveButton(android.R.string.ok, new FavoriteSaveListener(activity, oldName, inUri, inSdCard, nameField, pathField, callback));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.showDialog(true, null);
    }
}
