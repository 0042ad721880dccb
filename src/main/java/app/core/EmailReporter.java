/*
 * Builds a support email. Callers append text to logBuffer, set recipient and subject, and open
 * output streams for files, and each opened file is recorded as an attachment. sendEmail then
 * packs everything into one share intent and launches a chooser.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;

public final class EmailReporter {
    public final Context context;
    public final StringBuilder logBuffer = new StringBuilder();
    public String recipient = null;
    public String subject = null;
    public final ArrayList<String> attachments = new ArrayList<>();

    public EmailReporter(Context context) {
        // Only the application context is kept. Starting an activity from a non-activity context
        // requires the NEW_TASK flag that sendEmail adds.
        this.context = context.getApplicationContext();
    }

    public static void writeString(BufferedOutputStream bos, String text) {
        try {
            // Uses the platform default charset. Write errors are swallowed, so the caller gets no
            // sign that a write failed.
            bos.write(text.getBytes());
        } catch (Exception e) {
            // ignore
        }
    }

    public final BufferedOutputStream openOutputStream(String name) {
        FileEntry zipFile = FileAccess.fromPath(name);
        // Make sure the parent folder exists
        if (!zipFile.isValid() || !zipFile.canWrite()) {
            ((FileEntry) zipFile.getParent()).mkdirs();
        }

        // Save name for attachment
        attachments.add(zipFile.getPath());

        // Open stream
        try {
            return new BufferedOutputStream(zipFile.openOutputStream());
        } catch (Exception e) {
            return null;
        }
    }

    public final void sendEmail(String title) {
        // A one-element array, which is the form EXTRA_EMAIL takes; a null recipient is passed
        // through as it is.
        String[] recipients = {recipient};
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, logBuffer.toString());
        // When there are attachments, each path is turned into a shareable URI and the type
        // changes to a file type. Paths that fail to convert are dropped, so the stream list can
        // be shorter than attachments.
        if (attachments != null && !attachments.isEmpty()) {
            ArrayList<Uri> uris = new ArrayList<>();
            for (String path : attachments) {
                try {
                    uris.add(AppStore.getFileUri(context, new File(path)));
                } catch (Exception e) {
                    // skip attachments that cannot be shared
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            intent.setType("application/txt");
        }
        try {
            Intent chooser = Intent.createChooser(intent, title);
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Gives the app the user picks read access to the attached URIs.
            chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(chooser);
        } catch (Exception e) {
            // Launch failures, such as no app being able to handle the intent, are only logged.
            Log.e("app.ui.utils", "Failed to send support request email", e);
        }
    }
}
