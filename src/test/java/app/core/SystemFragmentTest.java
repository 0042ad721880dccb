package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import ccc71.kt.R;
import ccc71.kt.Settle;

import lib3c.lib3c_root;

/**
 * The system tab on the stand-in device (stubs/device), whose /system folders are in its copy.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemFragmentTest {
    @Test
    public void systemRowShowsItsSizeAndItsFolders() throws Exception {
        assertTrue(lib3c_root.checkRoot());
        // Robolectric's StatFs counts 4096-byte blocks, so 786432 blocks make 3 GiB, which the row
        // must print as "3.00 GB". 65536 free blocks make 256 MB.
        ShadowStatFs.registerStats("/system", 786432, 65536, 65536);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SystemFragment fragment = new SystemFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "mem").commitNow();
        // Filling the list starts background work, and its results reach the views only while the
        // main looper is idled.
        fragment.applyFilter();
        Settle.rounds(50);

        ExpandableListView elv = fragment.rootView.findViewById(R.id.elv_memory);
        MemoryListAdapter adapter = (MemoryListAdapter) elv.getExpandableListAdapter();
        // A null convertView makes the adapter inflate a fresh row, so the test sees the text the
        // adapter binds now and not a recycled view.
        View row = adapter.getGroupView(0, false, null, elv);
        assertEquals("/system", ((TextView) row.findViewById(R.id.tv_path)).getText().toString());
        assertEquals("3.00 GB", ((TextView) row.findViewById(R.id.tv_size)).getText().toString());

        // expanded, the row measures the folders: a few small files each
        View detail = adapter.getChildView(0, 0, true, null, elv);
        TextView pkg = detail.findViewById(R.id.internal_pkg), media = detail.findViewById(R.id.internal_media);
        String zero = SizeFormat.format(0);
        // Waits at most 20 more batches of 25 rounds. It stops early once neither folder reads as
        // zero, and if time runs out the assertions below report the size still shown.
        for (int i = 0; i < 20 && (zero.equals(pkg.getText().toString()) || zero.equals(media.getText().toString())); i++) {
            Settle.rounds(25); // the folders are measured in the background, slower on a busy machine
        }
        for (TextView folder : new TextView[]{pkg, media}) {
            String size = folder.getText().toString();
            assertNotEquals(zero, size);
            // Passing the size as the message puts the shown text in the failure report.
            assertTrue(size, size.endsWith(" KB"));
        }
    }
}
