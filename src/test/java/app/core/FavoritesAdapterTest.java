/*
 * Runs a favourite through add, edit and delete using FavoritesAdapter's own buttons and its
 * name-and-path dialog. save fills the latest dialog's fields and confirms it, then idles the
 * looper so the change lands. After each step the test checks the shared FavoritesState arrays,
 * and it also checks the deletion against FavoritesDatabase.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import ccc71.kt.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavoritesAdapterTest {

    private static void save(String name, String path) {
        // Takes whichever alert dialog opened last, so it must be called right after the click
        // that opens the dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edit_path)).setText(path);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void favouriteIsAddedRenamedAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FavoritesState state = new FavoritesState();
        // Empty arrays rather than null, so the adapter starts with no favourites.
        state.names = new String[0];
        state.paths = new String[0];
        FavoritesAdapter adapter = new FavoritesAdapter(activity, state);

        adapter.newFavItem.performClick();
        save("Photos", "/sdcard/DCIM");
        assertArrayEquals(new String[]{"Photos"}, state.names);
        // Row 0 is not a favourite: the single favourite sits at position 1, which is the row the
        // edit and delete clicks below use.
        assertEquals(2, adapter.getCount());

        adapter.getView(1, null, null).findViewById(R.id.cb_browser_edit).performClick();
        save("Camera", "/sdcard/DCIM/Camera");
        assertArrayEquals(new String[]{"Camera"}, state.names);
        assertArrayEquals(new String[]{"/sdcard/DCIM/Camera"}, state.paths);

        adapter.getView(1, null, null).findViewById(R.id.cb_browser_delete).performClick();
        // A fresh database connection confirms the delete reached storage, not only the in-memory
        // state.
        FavoritesDatabase db = new FavoritesDatabase(activity);
        assertEquals(0, state.names.length);
        assertEquals(0, db.getFavoriteNames().length);
        db.close();
    }
}
