package app.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import ccc71.kt.R;

import java.util.Calendar;

/**
 * Colors of the app's look read from resources.
 */
public final class AppPreferences {
    /**
     * Answers of the copy prompt for the rest of a copy: skip later existing files without asking,
     * or skip everything left.
     */
    public static boolean skipPrompt;
    /**
     * Static, so both answers hold for the whole process until set back to false.
     */
    public static boolean skipAll;

    /**
     * A color resource in the context's theme.
     */
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A calendar day's label: its text color, typeface style and background.
     */
    public static void setDayColors(TextView textView, int textColor, int typeface, int background) {
        textView.setTypeface(null, typeface);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(background);
    }

    /**
     * A day of the shown month: today in bold.
     */
    public static void setCurrentMonthDayColors(Calendar day, Calendar today, TextView textView, AlarmSpec spec) {
        // Calendar.equals compares the exact time and calendar settings, so today is bold only
        // when both hold the same instant.
        setDayColors(textView, Color.BLACK, day.equals(today) ? Typeface.BOLD : Typeface.NORMAL, R.drawable.background_transparent);
    }

    /**
     * A selected day: white on dark gray.
     */
    public static void setSelectedDayColors(TextView textView, AlarmSpec spec) {
        // Order matters: setBackgroundColor below replaces the transparent drawable set here.
        setDayColors(textView, Color.WHITE, Typeface.NORMAL, R.drawable.background_transparent);
        textView.setBackgroundColor(Color.DKGRAY);
    }

    /**
     * Writes the debug archive: each of its files that exists, as one zip entry.
     */
    public static void writeDebugInfo(Context context, DebugArchive archive, BackgroundTask2 task) {
        task.updateProgress(70, 55, "Adding debug log");
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(archive.zip.openOutputStream())) {
            for (StorageFile file : archive.files) {
                // Missing files are skipped, so the zip holds only what exists.
                if (!file.isValid()) {
                    continue;
                }
                // Entries are named by file name only; two files with the same name make
                // putNextEntry throw, ending the archive there.
                zip.putNextEntry(new java.util.zip.ZipEntry(file.getName()));
                try (java.io.InputStream in = file.openInputStream()) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        zip.write(buffer, 0, n);
                    }
                }
                zip.closeEntry();
            }
        } catch (Exception e) {
            AppLog.logException(false, e);
        }
    }
}
