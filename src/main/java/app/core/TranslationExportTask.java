/*
 * Exports the user's changed translations as an Android string resource file and sends it by
 * e-mail. doInBackground looks up each resource name's current string and stores it into
 * originals. It counts the entries whose translation is non-empty and differs, and writes only
 * those into <storage>/support/translation_<language>-<country>.txt. onPostExecute hides the
 * progress. It then either shows a failure toast when filePath was cleared, or mails the file with
 * a short message naming the package and version.
 */
package app.core;

import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.util.Log;

import ccc71.kt.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

import lib3c.ui.settings.activities.lib3c_translate;

public final class TranslationExportTask extends BackgroundTask2 {
    /**
     * Null until doInBackground copies host into it; onPostExecute relies on it being set.
     */
    public lib3c_translate activity;
    public String filePath;
    /**
     * Array supplied by the caller with the same length as resourceNames; doInBackground
     * overwrites it with the current string for each name.
     */
    public final String[] originals;
    public final lib3c_translate host;
    public final String[] resourceNames;
    public final String[] translations;
    /**
     * Count of changed translations, written into the file's header comment.
     */
    public int updatedCount;

    public TranslationExportTask(lib3c_translate host, lib3c_translate activity, String[] resourceNames, String[] translations, String[] originals) {
        super(activity, activity.getString(R.string.text_processing), R.drawable.share, true, false);
        this.host = host;
        this.resourceNames = resourceNames;
        this.translations = translations;
        this.originals = originals;
    }

    @Override // app.core.BackgroundTask2
    public final void doInBackground() {
        String[] resourceNames = this.resourceNames;
        lib3c_translate host = this.host;
        this.activity = host;
        // For a locale with language fr and country CA, the path ends in
        // /support/translation_fr-CA.txt.
        this.filePath = AppUtils.getStoragePath(host) + "/support/translation_" + host.locale.getLanguage() + "-"
                + host.locale.getCountry() + ".txt";
        BufferedWriter writer = null;
        try {
            // Creates the support folder first, because FileOutputStream does not create missing
            // directories.
            new File(this.filePath).getParentFile().mkdirs();
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.filePath), StandardCharsets.UTF_8), 8192);
            writer.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
            writer.write("<resources>\n");
            int length = resourceNames.length;
            // Load the current strings and count the changed translations
            for (int i = 0; i < length; i++) {
                String translation = this.translations[i];
                int identifier = this.activity.getResources().getIdentifier(resourceNames[i], "string", this.activity.getPackageName());
                try {
                    // getIdentifier returns 0 for an unknown name. That case gets an empty
                    // original, so any non-empty translation counts as changed.
                    this.originals[i] = identifier != 0 ? this.activity.getString(identifier) : "";
                } catch (Resources.NotFoundException e) {
                    this.originals[i] = "";
                }
                // compareTo != 0 means the text differs exactly, including case and whitespace.
                if (translation != null && !translation.isEmpty() && translation.compareTo(this.originals[i]) != 0) {
                    this.updatedCount++;
                }
            }
            writer.write("<!-- update " + this.updatedCount + " translations -->\n");
            for (int i = 0; i < length; i++) {
                String translation = this.translations[i];
                if (translation != null && !translation.isEmpty() && translation.compareTo(this.originals[i]) != 0) {
                    // Strings that contain % are marked formatted="false" so they are not treated
                    // as format strings.
                    if (translation.indexOf('%') == -1) {
                        writer.write("<string name=\"" + resourceNames[i] + "\">");
                    } else {
                        writer.write("<string name=\"" + resourceNames[i] + "\" formatted=\"false\">");
                    }
                    // Escapes for the resource file: Don't... becomes Don\'t followed by an
                    // ellipsis character, newlines become \n, and & becomes &amp;.
                    writer.write(translation.replace("'", "\\'").replace("...", "\u2026").replace("\n", "\\n")
                            .replace("&", "&amp;"));
                    writer.write("</string>\n");
                }
            }
            writer.write("</resources>\n");
        } catch (Exception e) {
            Log.e("3c.ui", "Failed to prepare translation", e);
            // A null filePath signals failure to onPostExecute; a failed close below does the
            // same.
            this.filePath = null;
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    this.filePath = null;
                }
            }
        }
    }

    @Override // app.core.BackgroundTask2
    public final void onPostExecute(Object result) {
        super.hideProgress();
        // nothing is mailed when the file could not be written
        if (this.filePath == null) {
            ShellUtils.showToast(this.activity, R.string.text_op_failed);
            return;
        }
        EmailReporter emailReporter = new EmailReporter(this.activity);
        lib3c_translate host = this.host;
        emailReporter.subject = "Translation Request - " + host.locale.getLanguage() + "-" + host.locale.getCountry();
        emailReporter.recipient = "translations@mail.example";
        emailReporter.attachments.add(this.filePath);
        // Separator after the package name: a space for lite builds, otherwise a dot.
        String separator = DeviceUtils.isLite(this.activity) ? " " : ".";
        String packageName = this.activity.getPackageName();
        try {
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(packageName, 0);
            emailReporter.logBuffer.append("Here is my new/updated translation (").append(packageName).append(separator).append(" - ").append(packageInfo.versionName).append(")\r\n\r\n");
        } catch (Exception unused) {
            // Falls back to version 0.1 in the message text when the package info cannot be read.
            TextUtils2.appendAll(emailReporter.logBuffer, "Here is my new/updated translation (", packageName, separator, " - 0.1)\r\n\r\n");
        }
        emailReporter.sendEmail(this.activity.getString(R.string.text_request_translation));
    }
}
