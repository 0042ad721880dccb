/*
 * Shows one background operation as a non-cancelable dialog. onCreate reads the title, messages,
 * icon and flags from intent extras and builds the dialog. It then binds, through a
 * ProgressServiceConnection holding only a weak reference back to this activity, to whichever
 * service class the ui extra selects. The public fields hold the state that updateDialog draws: up
 * to two bars, each with a percent and a count formatted by type, plus a rate for byte types.
 * Every live instance sits in the static activities list, newest first. Failing to show the
 * dialog, or a pause under the conditions in onPause, finishes the activity and sends message 2 on
 * the connection if there is one.
 */
package lib3c.ui.progress;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.NotificationManagerCompat;

import app.core.BitmapLoader;
import app.core.AlertDialogBuilder;
import app.core.AppUtils;
import app.core.VersionUtils;
import app.core.DialogCallback;
import app.core.ProgressServiceConnection;
import app.core.ThemeUtils;
import app.core.ActivityInitializer;
import app.core.SizeFormat;

import ccc71.kt.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

import lib3c.ui.widgets.lib3c_progress_bar;

/**
 * Dialog activity showing the progress of a background operation
 */
public class lib3c_ui_progress extends Activity {
    /**
     * msg is shown under the title only when it differs from it, or always in indeterminate mode.
     */
    public String msg;
    public String msg2;
    public String title;
    public int icon;
    public boolean cancellable;
    public boolean indeterminate;

    public int max1;
    public int progress1;
    /**
     * Count style for bar 1: 1 shows "progress / max", 2 uses formatSize and 3 uses formatBytes,
     * both with a rate; any other value leaves the count text untouched.
     */
    public int type1 = 1;

    /**
     * Baseline sample for the bar 1 rate, reset only by updateSpeed1.
     */
    public int lastProgress1;
    public long lastTime1;
    public int speed1;

    /**
     * Bar 2 is shown only while max2 is above 1.
     */
    public int max2;
    public int progress2;
    public int type2 = 1;

    public int lastProgress2;
    public long lastTime2;
    public int speed2;

    /**
     * The icon currently drawn in the dialog, so updateDialog reloads it only when icon changes.
     */
    public int shownIcon;

    public AlertDialog dialog;
    public ProgressServiceConnection serviceConnection;

    /**
     * Raw static list of live instances; onCreate inserts at index 0 and onDestroy removes.
     */
    public static final ArrayList activities = new ArrayList();

    /**
     * Rate is averaged since the baseline, not since the last call. Example: baseline 500 at 1000
     * ms, then progress 4500 at 3000 ms gives (4000 * 1000) / 2000 = 2000 per second. A progress
     * of 0 or a first call resets the baseline and the rate to 0.
     */
    public final void updateSpeed1() {
        // Ensure we update the time and speed if progress is 0
        long time = new Date().getTime();
        if (lastTime1 == 0 || progress1 == 0) {
            lastTime1 = time;
            lastProgress1 = progress1;
            speed1 = 0;
        }
        else {
            // Equal timestamps would divide by zero, so the previous rate is kept; 1000L keeps the
            // product in long before the int cast.
            if (time != lastTime1)
                speed1 = (int) (((progress1 - lastProgress1) * 1000L) / (time - lastTime1));
        }
    }

    /**
     * Same baseline averaging as updateSpeed1, for bar 2.
     */
    public final void updateSpeed2() {
        // Ensure we update the time and speed if progress is 0
        long time = new Date().getTime();
        if (lastTime2 == 0 || progress2 == 0) {
            lastTime2 = time;
            lastProgress2 = progress2;
            speed2 = 0;
        }
        else {
            if (time != lastTime2)
                speed2 = (int) (((progress2 - lastProgress2) * 1000L) / (time - lastTime2));
        }
    }

    /**
     * Redraws the whole dialog from the fields; does nothing before the dialog exists or after
     * onDestroy clears it.
     */
    public final void updateDialog() {
        AlertDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setTitle(title);

            // Update progress message with last message update from main progress UI
            if ((msg != null && !msg.equals(title)) || indeterminate) {
                TextView message = dialog.findViewById(R.id.message);
                if (message != null) {
                    // Indeterminate mode with no msg falls back to the title as the message text.
                    if (msg == null)
                        message.setText(title);
                    else
                        message.setText(msg);
                    message.setVisibility(View.VISIBLE);
                }
            }
            else {
                View view = dialog.findViewById(R.id.message);
                if (view != null)
                    view.setVisibility(View.GONE);
            }
            TextView message2 = dialog.findViewById(R.id.message2);
            if (message2 != null) {
                if (msg2 != null) {
                    message2.setVisibility(View.VISIBLE);
                    message2.setText(msg2);
                } else {
                    message2.setVisibility(View.GONE);
                }
            }

            lib3c_progress_bar pb1 = dialog.findViewById(R.id.progress1);
            pb1.setMax(max1);
            pb1.setProgress(progress1);
            TextView percent = dialog.findViewById(R.id.percent1);
            // With max1 at 0 this shows 0% instead of dividing by zero.
            if (max1 != 0) {
                // 100L avoids int overflow for large byte counts; for example 250 of 1000 shows
                // 25%.
                percent.setText((progress1 * 100L) / (max1)  + "%");
            }
            else {
                percent.setText("0%");
            }
            TextView count = dialog.findViewById(R.id.count1);
            switch (type1) {
                case 1:
                    count.setText(progress1 + " / " + max1);
                    break;
                case 2:
                    // The rate is sampled only on redraws of types 2 and 3, so redraw frequency
                    // sets how fresh the baseline is.
                    updateSpeed1();
                    if (speed1 != 0)
                        count.setText(SizeFormat.formatSize(0, 2, progress1) + " / " + SizeFormat.formatSize(0, 2, max1) + " (" + SizeFormat.formatSize(0, 2, speed1) + "/s)");
                    else
                        count.setText(SizeFormat.formatSize(0, 2, progress1) + " / " + SizeFormat.formatSize(0, 2, max1));
                    break;
                case 3:
                    updateSpeed1();
                    if (speed1 != 0)
                        count.setText(SizeFormat.formatBytes(progress1) + " / " + SizeFormat.formatBytes(max1) + " (" + SizeFormat.formatBytes(speed1) + "/s)");
                    else
                        count.setText(SizeFormat.formatBytes(progress1) + " / " + SizeFormat.formatBytes(max1));
                    break;
            }
            // A max2 of 0 or 1 hides bar 2, which also keeps its percent from dividing by zero.
            if (max2 > 1) {
                lib3c_progress_bar pb2 = dialog.findViewById(R.id.progress2);
                pb2.setMax(max2);
                pb2.setProgress(progress2);
                dialog.findViewById(R.id.ll_progress2).setVisibility(View.VISIBLE);
                percent = dialog.findViewById(R.id.percent2);
                percent.setText((progress2 * 100L) / (max2)  + "%");
                count = dialog.findViewById(R.id.count2);
                switch (type2) {
                    case 1:
                        count.setText(progress2 + " / " + max2);
                        break;
                    case 2:
                        updateSpeed2();
                        if (speed2 != 0)
                            count.setText(SizeFormat.formatSize(0, 2, progress2) + " / " + SizeFormat.formatSize(0, 2, max2) + " (" + SizeFormat.formatSize(0, 2, speed2) + "/s)");
                        else
                            count.setText(SizeFormat.formatSize(0, 2, progress2) + " / " + SizeFormat.formatSize(0, 2, max2));
                        break;
                    case 3:
                        updateSpeed2();
                        if (speed2 != 0)
                            count.setText(SizeFormat.formatBytes(progress2) + " / " + SizeFormat.formatBytes(max2) + " (" + SizeFormat.formatBytes(speed2) + "/s)");
                        else
                            count.setText(SizeFormat.formatBytes(progress2) + " / " + SizeFormat.formatBytes(max2));
                        break;
                }
            }
            else {
                dialog.findViewById(R.id.ll_progress2).setVisibility(View.GONE);
            }

            // shownIcon is updated only once an AppCompatImageView is found, so a missing view is
            // retried on the next redraw.
            if (shownIcon != icon) {
                View iconView = dialog.getWindow().getDecorView().findViewById(android.R.id.icon);
                if (iconView instanceof AppCompatImageView) {
                    // With tinting on, flat icons are themed and tinted with the accent colour,
                    // and other icons go through BitmapLoader; with tinting off, no tint is
                    // applied.
                    if (AppUtils.isIconTintEnabled()) {
                        if (AppUtils.useFlatIcons()) {
                            ((AppCompatImageView) iconView).setImageResource(ThemeUtils.getThemedIcon(getApplicationContext(), icon, AppUtils.isDarkTheme()));
                            ((AppCompatImageView) iconView).setColorFilter(AppUtils.getAccentColor());
                        } else {
                            BitmapLoader.loadIcon(icon, 0, getApplicationContext(), (AppCompatImageView) iconView);
                        }
                    }
                    else {
                        if (AppUtils.useFlatIcons())
                            ((AppCompatImageView) iconView).setImageResource(ThemeUtils.getThemedIcon(getApplicationContext(), icon, AppUtils.isDarkTheme()));
                        else
                            ((AppCompatImageView) iconView).setImageResource(icon);
                    }
                    shownIcon = icon;
                }
            }
        }
    }

    @Override
    public final void attachBaseContext(Context base) {
        // The wrapped themed context must be in place before the theme and initializer run on this
        // activity.
        super.attachBaseContext(ThemeUtils.wrapContext(base));

        ThemeUtils.applyTheme(this);
        ActivityInitializer.initialize(this);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Index 0 keeps the newest instance first.
        activities.add(0, this);

        // No window animation, so only the dialog itself appears.
        overridePendingTransition(0, 0);
        setContentView(R.layout.lib3c_activity_empty);

        // Put message and title in variables, so we may update them
        Intent intent = getIntent();

        msg = intent.getStringExtra("ccc71.progress.msg");
        msg2 = intent.getStringExtra("ccc71.progress.msg2");
        title = intent.getStringExtra(Intent.EXTRA_TITLE);
        icon = intent.getIntExtra("ccc71.progress.icon", R.drawable.widget_label_clear);
        // Missing extras default to a cancellable, determinate dialog with the widget_label_clear
        // icon.
        cancellable = intent.getBooleanExtra("ccc71.progress.cancellable", true);
        indeterminate = intent.getBooleanExtra("ccc71.progress.indeterminate", false);
        boolean ui = intent.getBooleanExtra("ccc71.progress.ui", false);

        if (isFinishing()) {
            Log.e("3c.ui.progress", "Activity already finishing!!!");
        }
        else {
            // Set before inflating so the dialog layout picks up the dialog theme.
            setTheme(ThemeUtils.getDialogTheme());

            LayoutInflater inflater = getLayoutInflater();
            View mainView = inflater.inflate(R.layout.lib3c_progress_dialog, null, false);
            // Bar 2 starts hidden until updateDialog sees max2 above 1.
            mainView.findViewById(R.id.ll_progress2).setVisibility(View.GONE);

            int selectedIcon = icon;
            if (AppUtils.useFlatIcons()) {
                selectedIcon = ThemeUtils.getThemedIcon(getApplicationContext(), icon, AppUtils.isDarkTheme());
            }
            AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this);
            // A zero icon id falls back to the empty drawable.
            alertDialogBuilder.setIcon(selectedIcon != 0 ? selectedIcon : R.drawable.empty);
            alertDialogBuilder.setView(mainView);
            alertDialogBuilder.setCancelable(false);
            // Indeterminate mode shows a spinner with the title as the message, no bar, no dialog
            // title and no positive button.
            if (indeterminate) {
                mainView.findViewById(R.id.spinner).setVisibility(View.VISIBLE);
                ((TextView)mainView.findViewById(R.id.message)).setText(title);
                mainView.findViewById(R.id.ll_progress1).setVisibility(View.GONE);
            }
            else {
                alertDialogBuilder.setTitle(title);
                ((TextView)mainView.findViewById(R.id.message)).setText(R.string.text_preparing);
                // The positive button has no listener of its own; showDialog gets
                // DialogCallback(this, 1) in this mode instead.
                alertDialogBuilder.setPositiveButton(getString(R.string.text_op_background), null);
            }
            if (cancellable)
                alertDialogBuilder.setNegativeButton(getString(android.R.string.cancel), new DialogCallback(this, 0));
            try {
                // Any exception while showing the dialog finishes the activity at once.
                dialog = alertDialogBuilder.showDialog(false, indeterminate ? null : new DialogCallback(this, 1));
                TextView btn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (btn != null)
                    btn.setTextColor(AppUtils.getAccentColor());
                btn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (btn != null)
                    btn.setTextColor(AppUtils.getAccentColor());
            } catch (Exception e) {
                finish();
                overridePendingTransition(0, 0);
                if (serviceConnection != null) {
                    serviceConnection.sendMessage(2);
                }
            }
        }

        // Update dialog fields
        updateDialog();

        // Bind to the service
        int clientId = getIntent().getIntExtra("ccc71.background.activity_id", -1);

        serviceConnection = new ProgressServiceConnection();
        serviceConnection.service = null;
        serviceConnection.replyMessenger = null;
        // Weak, so the connection does not keep a destroyed activity alive.
        serviceConnection.progressRef = new WeakReference<>(this);
        serviceConnection.clientId = clientId;

        Intent bindIntent = new Intent();
        // Must match the class whose notification started this activity, as carried by the ui
        // extra.
        String serviceClass = (ui ? lib3c_ui_progress_service.class : lib3c_progress_service.class).getName();
        bindIntent.setComponent(new ComponentName(getPackageName(), serviceClass));
        // Bound through the application context, which is why onDestroy unbinds through the same
        // context; BIND_AUTO_CREATE starts the service when it is not running.
        boolean result = getApplicationContext().bindService(bindIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        if (!result) {
            Log.w("3c.ui.progress", "Failed to bind to progress service");
            finish();
            overridePendingTransition(0, 0);
            // Nulling the connection keeps onDestroy from unbinding a connection that never bound.
            serviceConnection = null;
        }

        // Clear the progress notification in this case
        if (VersionUtils.isAtLeast(34) || checkCallingOrSelfPermission(Manifest.permission.FOREGROUND_SERVICE) != PackageManager.PERMISSION_GRANTED) {
            NotificationManagerCompat nmc = NotificationManagerCompat.from(getApplicationContext());
            if (nmc.areNotificationsEnabled())
                nmc.cancel(4);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        activities.remove(this);

        // Unbind from the service
        if (serviceConnection != null) {
            try {
                // Exceptions are swallowed, since unbindService throws IllegalArgumentException
                // for a connection that is not registered.
                getApplicationContext().unbindService(serviceConnection);
            } catch (Exception e) {
            }
            serviceConnection = null;
        }

        // Make sure the dialog is in a consistent state
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Overridden without calling super, so Back does nothing; the dialog itself is also
     * non-cancelable.
     */
    @Override
    public final void onBackPressed() {
        // Back is ignored while the progress is shown
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Finishing on pause happens only for a determinate, cancellable, shown dialog whose
        // launch intent carries FLAG_ACTIVITY_NEW_TASK, as the notification intent does.
        if (!indeterminate && (cancellable) && (dialog != null) && ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) == Intent.FLAG_ACTIVITY_NEW_TASK)) {
            finish();
            overridePendingTransition(0, 0);

            if (serviceConnection != null) {
                serviceConnection.sendMessage(2);
            }
        }
    }
}
