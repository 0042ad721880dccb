/*
 * Gathers a support request in the background and sends it by email. doInBackground writes
 * case-sorted preferences to prefs.txt and writes installation, license, device, root, memory,
 * permission and storage-access details to app_info.txt under the support folder. It then attaches
 * a crash report, an optional debug zip and a logcat dump to the EmailReporter, and fills the
 * reporter's logBuffer with a prompt naming the package and version. onPostExecute hides the
 * progress display, sets subject and recipient and sends the message with whatever was gathered.
 */
package app.core;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.Context;
import android.content.UriPermission;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import ccc71.kt.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

import lib3c.lib3c_root;

final public class SupportReportTask extends BackgroundTask2 {
    public final FragmentActivity activity;
    /**
     * Collects the output files, attachments and message text across both phases.
     */
    public final EmailReporter supportMailer;

    public SupportReportTask(FragmentActivity progressActivity, String label, FragmentActivity activity) {
        super(progressActivity, label, R.drawable.sms);
        this.activity = activity;
        this.supportMailer = new EmailReporter(activity);
    }

    @Override
    public final void onPostExecute(Object unused) {
        super.hideProgress();
        // The subject is a fixed prefix followed by the device model.
        this.supportMailer.subject = TextUtils2.appendTwo(new StringBuilder("Support Request - "), Build.MODEL, "");
        this.supportMailer.recipient = "support@mail.example";
        this.supportMailer.sendEmail(appContext.getString(R.string.text_request_support));
    }

    @Override
    public final void doInBackground() {
        Context context = activity;
        String storageRoot = AppUtils.getStoragePath(context);
        HashMap prefs = AppUtils.getPrefs()._cache;
        BufferedOutputStream out = supportMailer.openOutputStream(TextUtils2.concat2(storageRoot, "/support/prefs.txt"));
        // Keys are sorted ignoring case; because the TreeSet treats keys that differ only in case
        // as equal, keys such as "Theme" and "theme" yield a single line.
        TreeSet treeSet = new TreeSet(String.CASE_INSENSITIVE_ORDER);
        treeSet.addAll(prefs.keySet());
        for (String key : (TreeSet<String>) treeSet) {
            Object prefValue = prefs.get(key);
            String value;
            // A missing value is written as the text null.
            if (prefValue != null) {
                value = prefValue.toString();
            } else {
                value = "null";
            }
            EmailReporter.writeString(out, key + " = " + value + "\r\n");
        }
        // A failure on close is ignored and the report carries on.
        try {
            out.close();
        } catch (Exception ignored) { // not important

        }
        // add crash reports
        updateProgress(70, 5, "Adding crash reports");
        Context context2 = appContext;
        String filepath  = AppUtils.getStoragePath(context2) + "support/" + "crash_reports.txt";
        File file = new File(filepath);
        String changedFilepath;
        // An existing crash_reports.txt is renamed to crash_report.txt before it is attached; if
        // the rename fails, the original path is attached instead.
        if (file.exists()) {
            File newFile = new File(TextUtils2.concat2(storageRoot, "/support/crash_report.txt"));
            if (file.renameTo(newFile)) {
                changedFilepath = newFile.getAbsolutePath();
            } else {
                changedFilepath = filepath;
            }
            supportMailer.attachments.add(changedFilepath);
        }
        out = supportMailer.openOutputStream(storageRoot + "/support/app_info.txt");
        // write package name/version
        updateProgress(70, 25, "Adding installation information");
        // Lite installs use a space instead of a dot after the package name and leave out the
        // version code.
        boolean isLite = DeviceUtils.isLite(context2);
        boolean hasPro = ProLicense.hasProLicense(context2);
        String separator = isLite?" ":".";
        String pkgName = context2.getPackageName();
        PackageManager packageManager = context2.getPackageManager();
        String versionName;
        try {
            PackageInfo pinfo = packageManager.getPackageInfo(pkgName, 0);
            versionName = pinfo.versionName;
            String versionCode  = isLite?"":", code: " + pinfo.versionCode;
            // The line ends with pro only when a pro license is found, and the comma before it is
            // written either way.
            EmailReporter.writeString(out, "App Package: " + pkgName + separator + " version: " + pinfo.versionName  + versionCode + ", " + ((hasPro)?"pro":"") + "\r\n\r\n");
        }
        catch (Exception e) {
            // When the package lookup fails, the version is reported as unknown, both here and in
            // the message prompt below.
            versionName = "unknown";
            EmailReporter.writeString(out, "App Package: " + pkgName + separator + "  version: " + versionName + "\r\n");
        }
        // Google accounts on the device
        if (context2.checkCallingOrSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            StringBuilder accountNames = new StringBuilder();
            AccountManager accountManager = AccountManager.get(context2);
            Account[] accounts = accountManager.getAccountsByType("com.google");
            for (Account acct : accounts)
                accountNames.append(acct.name).append(" - ");
            EmailReporter.writeString(out, "Google accounts: " + accountNames + "\r\n\r\n");
        }
        // write purchased in-apps
        {
            // All in-app IDs plus the donation IDs are checked, and only enabled ones are written,
            // so each such line reads true.
            ArrayList<String> listSku = new ArrayList(Arrays.asList(ProLicense.createInAppsHandler().getAllIDs()));
            Collections.addAll(listSku, DonateDialogBase.donateIds);
            for (String sku : listSku) {
                if (ProLicense.isFeatureEnabled(context2, sku, false))
                    EmailReporter.writeString(out, "" + sku + ": " + ProLicense.isFeatureEnabled(context2, sku, false) + "\r\n");
            }
            // The monthly and weekly licenses are written whether they are enabled or not.
            EmailReporter.writeString(out, "Monthly license "+ ProLicense.isFeatureEnabled(context2, "enable_all_monthly", false) + "\r\n");
            EmailReporter.writeString(out, "Weekly license "+ ProLicense.isFeatureEnabled(context2, "enable_all_weekly", false) + "\r\n");
            EmailReporter.writeString(out, "\r\n");
        }
        // installer package
        {
            String installerPackage = "Market (google): " + packageManager.getInstallerPackageName(pkgName);
            EmailReporter.writeString(out, installerPackage + "\r\n\r\n");
        }
        {
            // write installation path
            String installPath = "Installed: " + context2.getApplicationInfo().sourceDir;
            EmailReporter.writeString(out, installPath + "\r\n\r\n");
        }
        // The prompt goes into the message body rather than app_info.txt and ends with the version
        // found above.
        StringBuilder notice = supportMailer.logBuffer;
        notice.append("Please describe your question(s)/comment(s)/issue(s) below (");
        notice.append(pkgName);
        notice.append(separator);
        notice.append("):");
        notice.append("version ").append(versionName).append("\r\n\r\n");
        EmailReporter.writeString(out, "Build: " + Build.MANUFACTURER + " - " + Build.MODEL + " - " + Build.PRODUCT + " - " + Build.DEVICE +  "\r\n\r\n");
        // root information
        EmailReporter.writeString(out, "Library OK: " + lib3c_root.isLibraryOk() + ", rooted: " + lib3c_root.checkRoot() + " / " + lib3c_root.pseudoRootActive + " (" + lib3c_root.rootInfo + ")\r\n\r\n");
        // memory information
        ActivityManager activityManager = (ActivityManager) context2.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is in megabytes and is scaled to bytes below, so 256 becomes 268,435,456;
        // without an ActivityManager it is -1, giving -1,048,576.
        int memoryClass = (activityManager != null) ? activityManager.getMemoryClass() : -1;
        EmailReporter.writeString(out, "Memory free: " + SizeFormat.formatSize(0, 2, Runtime.getRuntime().freeMemory()) + " / " + SizeFormat.formatSize(0, 2, Runtime.getRuntime().totalMemory()) + "\r\n");
        EmailReporter.writeString(out, "Memory limits: " + SizeFormat.formatSize(0, 2, Runtime.getRuntime().maxMemory()) + " / " + SizeFormat.formatSize(0, 0, memoryClass * 1024L * 1024L) + "\r\n");
        // screen density
        EmailReporter.writeString(out, "Screen density: " + context2.getString(R.string.debug_density) + "\r\n\r\n");
        EmailReporter.writeString(out, "\r\n");
        // detect doze white list
        EmailReporter.writeString(out, "Doze white-listed: " + !ThemeUtils.isBatteryOptimized(context2) + "\r\n");
        // detect whether notifications are enabled
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context2);
        EmailReporter.writeString(out, "Notifications enabled: " + notificationManager.areNotificationsEnabled() + "\r\n");
        // write device information
        EmailReporter.writeString(out, "\r\n");
        // Android version
        EmailReporter.writeString(out, "Android: API" + Build.VERSION.SDK_INT + " ABI " + Build.CPU_ABI + "\r\n");
        // firmware description
        EmailReporter.writeString(out, "ROM: " + Build.DISPLAY + " " + Build.FINGERPRINT + "\r\n\r\n");
        // SELinux status
        EmailReporter.writeString(out, "\r\n");
        // The second value is true only when SELinux enforces and root is available.
        EmailReporter.writeString(out, "SELinux: " + AppStore.isSELinuxEnforcing() + " / " + (AppStore.isSELinuxEnforcing() && lib3c_root.rootAvailable) + "\r\n");
        // CPU architecture
        EmailReporter.writeString(out, "\r\n");
        String cpuArch = "x86";
        String arch = System.getProperty("os.arch");
        // Classifies os.arch. Values that contain x86, or that start with i and contain 86, count
        // as x86, and _64 makes them x86_64: i686 gives x86 and x86_64 gives x86_64. Otherwise
        // mips becomes mips or mips64, a value containing arch64 such as aarch64 becomes arm64,
        // and everything else, including a missing property, becomes arm.
        if (arch == null || (!arch.contains("x86") && (!arch.startsWith("i") || !arch.contains("86")))) {
            if (arch != null && arch.contains("mips")) {
                cpuArch = "mips";
                if (arch.contains("64"))
                    cpuArch = "mips64";
            } else if (arch != null && arch.contains("arch64"))
                cpuArch = "arm64";
            else
                cpuArch = "arm";
        } else if (arch.contains("_64")) {
            cpuArch = "x86_64";
        }
        // The raw property follows in brackets.
        EmailReporter.writeString(out, "Arch: " + cpuArch + " (" + System.getProperty("os.arch") + ")\r\n");
        // kernel
        EmailReporter.writeString(out, "\r\n");
        EmailReporter.writeString(out, "Kernel: " + System.getProperty("os.name") + " " + System.getProperty("os.version") + "\r\n");
        EmailReporter.writeString(out, "Kernel version: " + ShellUtils.readFile("/proc/version") + "\r\n\r\n");
        EmailReporter.writeString(out, "\r\n");
        // Each requested permission is listed with whether it is currently granted; if the package
        // lookup fails, a single failure line replaces the list.
        try {
            // write app permission next
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS);
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                for (String permission : permissions) {
                    EmailReporter.writeString(out, "" + permission + ": " + (context2.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) + "\r\n");
                }
            }
        }
        catch (PackageManager.NameNotFoundException ignored) {
            EmailReporter.writeString(out, "Fail to get permissions list\r\n");
        }
        EmailReporter.writeString(out, "\r\n");
        // Lists every persisted storage-access URI held by the app.
        List<UriPermission> uriPermissions = context2.getContentResolver().getPersistedUriPermissions();
        for (UriPermission uriPermission : uriPermissions) {
            EmailReporter.writeString(out, "SAF permission: " + uriPermission.getUri() + "\r\n");
        }
        EmailReporter.writeString(out, "\r\n");
        // close app_infos stream
        try {
            out.close();
        } catch (Exception ignored) { // not important
        }
        // The settings provider adds its own files to the mailer, given the storage root and this
        // task.
        ThemeUtils.getSettingsProvider().addSupportFiles(context, supportMailer, storageRoot, this);
        // The debug archive is built only while a state holder exists. The holder is closed and
        // cleared first, then debug.txt and the debug info are packed into debug.zip, which is
        // attached.
        if (AppUtils2.stateHolder != null) {
            AppUtils2.stateHolder.close();
            AppUtils2.stateHolder = null;
            DebugArchive debugZip = new DebugArchive(FileAccess.fromPath(storageRoot + "/support/debug.zip"));
            debugZip.addFile(FileAccess.fromPath(storageRoot + "/support/debug.txt"));
            AppPreferences.writeDebugInfo(context, debugZip, this);
            supportMailer.attachments.add(storageRoot + "/support/debug.zip");
        }
        // add app log
        {
            updateProgress(70, 60, "Adding app logcat");
            // Any earlier logcat.txt is deleted before the new dump is written.
            new File(TextUtils2.concat2(storageRoot, "/support/logcat.txt")).delete();
            // logcat runs as root when root or pseudo-root is available and dumps the buffer with
            // timestamps into logcat.txt, which is then attached.
            boolean useRoot = (lib3c_root.rootAvailable || lib3c_root.pseudoRootActive);
            lib3c_root.runScript(2000, "logcat -d -v time -f " + storageRoot + "/support/logcat.txt", useRoot);
            supportMailer.attachments.add(storageRoot + "/support/logcat.txt");
        }
    }
}
