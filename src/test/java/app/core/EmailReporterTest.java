/*
 * Writes a support file through EmailReporter and sends it. The test then checks that the intent
 * wrapped inside the started activity's intent attaches exactly that one file, as a content URI
 * whose content matches what was written.
 */
package app.core;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EmailReporterTest {
    @Test
    public void aSupportFileGoesToTheMailAppAsAContentUri() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EmailReporter reporter = new EmailReporter(app);
        // The file is placed under support in the app's storage path, the folder that sendEmail is
        // expected to attach from.
        BufferedOutputStream out = reporter.openOutputStream(AppUtils.getStoragePath(app) + "/support/app_info.txt");
        EmailReporter.writeString(out, "Android: API35\r\n");
        out.close();
        reporter.recipient = "support@mail.example";
        reporter.sendEmail("Support");

        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        ArrayList<Uri> streams = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, streams.size());
        assertEquals("content", streams.get(0).getScheme());
        // Reading the URI through the content resolver confirms the provider serves the written
        // bytes, CRLF included.
        assertEquals("Android: API35\r\n", new String(app.getContentResolver().openInputStream(streams.get(0)).readAllBytes()));
    }
}
