package ccc71.kt;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: hosts one component under Robolectric the way Android would start it, runs the
 * main looper, and each service the app starts, until idle, prints what the screen shows and writes
 * a PNG of the window.
 * <pre>
 * Start [--png FILE] [activity [CLASS]] [service CLASS] [broadcast ACTION] [--action A] [--extra KEY=VALUE]...
 * </pre>
 * Without a component, the manifest's launcher activity starts (or the first activity it declares);
 * with none, the Application alone.
 */
public class Start {
    public static void main(String[] args) {
        // Robolectric loads the test class anew in its sandbox: the arguments cross as a property
        System.setProperty("start.args", String.join("\u0000", args));
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The memory each of the phone's processes holds (PSS, KB), which Robolectric does not report;
     * once a process has ended, available memory grows by its PSS.
     */
    @Implements(ActivityManager.class)
    public static class DeviceActivityManager extends ShadowActivityManager {
        static final HashMap<Integer, Integer> pss = new HashMap<>();

        @Implementation
        protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
            Debug.MemoryInfo[] memory = new Debug.MemoryInfo[pids.length];
            for (int i = 0; i < pids.length; i++) {
                memory[i] = new Debug.MemoryInfo();
                memory[i].otherPss = pss.getOrDefault(pids[i], 0);
            }
            return memory;
        }

        @Implementation(minSdk = 34, methodName = "getMemoryInfo")
        protected void getMemoryInfoU(ActivityManager.MemoryInfo outInfo) {
            super.getMemoryInfoU(outInfo);
            for (Map.Entry<Integer, Integer> app : pss.entrySet()) {
                if (ProcessHandle.of(app.getKey()).isEmpty()) outInfo.availMem += (long) app.getValue() << 10;
            }
        }
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = DeviceActivityManager.class)
    public static class Run {
        @Test
        public void start() throws Exception {
            String kind = "activity", name = null, action = null, png = null;
            List<String[]> extras = new ArrayList<>();
            String joined = System.getProperty("start.args", "");
            String[] args = joined.isEmpty() ? new String[0] : joined.split("\u0000");
            for (int i = 0; i < args.length; i++) {
                switch (args[i]) {
                    case "--png": png = args[++i]; break;
                    case "--action": action = args[++i]; break;
                    case "--extra": extras.add(args[++i].split("=", 2)); break;
                    case "activity": case "service": case "broadcast":
                        kind = args[i];
                        if (i + 1 < args.length && !args[i + 1].startsWith("--")) name = args[++i];
                        break;
                    default: throw new IllegalArgumentException("unknown argument " + args[i]);
                }
            }
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("application: " + app.getClass().getName());
            device(app);
            Intent intent = new Intent(action);
            for (String[] extra : extras) intent.putExtra(extra[0], extra.length > 1 ? extra[1] : "");
            Activity activity = null;
            switch (kind) {
                case "service": {
                    Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
                    intent.setComponent(new ComponentName(app, cls));
                    app.startService(intent);
                    break;
                }
                case "broadcast":
                    intent.setAction(name).setPackage(app.getPackageName());
                    app.sendBroadcast(intent);
                    System.out.println("broadcast sent: " + name);
                    break;
                default:
                    if (name == null) name = launcherActivity(app);
                    if (name == null) {
                        System.out.println("no activity in the manifest");
                        break;
                    }
                    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                    intent.setComponent(new ComponentName(app, cls));
                    activity = Robolectric.buildActivity(cls, intent).setup().get();
            }
            for (Service service : host(app)) {
                System.out.println("service started: " + service.getClass().getName());
                if (shadowOf(service).isStoppedBySelf()) System.out.println("service stopped: " + service.getClass().getName());
            }
            // the receivers that the app turned on or off
            PackageManager pm = app.getPackageManager();
            ActivityInfo[] receivers = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_RECEIVERS | PackageManager.MATCH_DISABLED_COMPONENTS).receivers;
            for (ActivityInfo receiver : receivers == null ? new ActivityInfo[0] : receivers) {
                int state = pm.getComponentEnabledSetting(new ComponentName(app, receiver.name));
                if (state != PackageManager.COMPONENT_ENABLED_STATE_DEFAULT) {
                    System.out.println("receiver " + (state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? "enabled: " : "disabled: ") + receiver.name);
                }
            }
            if (activity == null) {
                // a service or broadcast may open a screen of its own
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && started.getComponent() != null) {
                    System.out.println("started activity: " + started.getComponent().getClassName());
                    Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
                    activity = Robolectric.buildActivity(cls, started).setup().get();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // the status bar: the app's notifications
            for (android.app.Notification n : shadowOf((android.app.NotificationManager) app.getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
                System.out.println("notification: " + n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
            if (activity == null) return;
            System.out.println("title: " + activity.getTitle());
            View root = activity.getWindow().getDecorView();
            print(root, "");
            if (png != null) {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(png)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println("png: " + png);
            }
        }

        /**
         * Android's part once a component has started: runs the main looper and each service that the
         * app starts, until no thread of the app has work left; returns the services, in start order.
         */
        public static List<Service> host(Application app) throws Exception {
            List<Service> services = new ArrayList<>();
            for (int quiet = 0, i = 0; quiet < 5 && i < 3000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(app).getNextStartedService();
                if (next != null && next.getComponent() != null) {
                    Class<? extends Service> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Service.class);
                    services.add(Robolectric.buildService(cls, next).create().startCommand(0, services.size() + 1).get());
                    quiet = 0;
                    continue;
                }
                Thread.sleep(20);
                quiet = busy() ? 0 : quiet + 1;
            }
            return services;
        }

        /**
         * Whether a thread besides this one is working: alive, not a daemon, and neither waiting for
         * good (an idle looper), a pool's idle worker waiting for a task, nor the entropy tab's
         * updater, which reads the pool once a second for as long as its screen lives.
         */
        static boolean busy() {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (thread == Thread.currentThread() || thread.isDaemon() || thread.getState() == Thread.State.WAITING) continue;
                boolean idle = false;
                for (StackTraceElement frame : entry.getValue()) {
                    idle |= frame.getMethodName().equals("getTask") || frame.getClassName().equals("app.core.EntropyUpdater");
                }
                if (!idle) return true;
            }
            return false;
        }

        /**
         * Gives Robolectric what the stand-in phone (stubs/device/root) reports: its memory
         * (proc/meminfo), its running apps (apps: name, oom_score_adj, PSS in KB), each a process of
         * its name here, its file systems' sizes (df: mount point, KB, KB free; /sdcard is Robolectric's
         * external storage folder) and its shared storage's files (sdcard/, copied there).
         */
        static void device(Application app) throws Exception {
            Path root = Paths.get(System.getenv().getOrDefault("DEVICE_ROOT", "stubs/device/root"));
            ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
            for (String line : Files.readAllLines(root.resolve("proc/meminfo"))) {
                String[] field = line.split("\\s+");
                if (field[0].equals("MemTotal:")) memory.totalMem = memory.advertisedMem = Long.parseLong(field[1]) << 10;
                if (field[0].equals("MemAvailable:")) memory.availMem = Long.parseLong(field[1]) << 10;
            }
            ActivityManager am = (ActivityManager) app.getSystemService(Application.ACTIVITY_SERVICE);
            shadowOf(am).setMemoryInfo(memory);
            List<ActivityManager.RunningAppProcessInfo> running = new ArrayList<>();
            for (String line : Files.readAllLines(root.resolve("apps"))) {
                String[] field = line.split("\\s+");
                Process process = new ProcessBuilder("bash", "-c", "echo " + field[1] + " > /proc/self/oom_score_adj; exec -a " + field[0] + " sleep 600").start();
                Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
                running.add(new ActivityManager.RunningAppProcessInfo(field[0], (int) process.pid(), new String[]{field[0]}));
                DeviceActivityManager.pss.put((int) process.pid(), Integer.parseInt(field[2]));
            }
            shadowOf(am).setProcesses(running);
            for (String line : Files.readAllLines(root.resolve("df"))) {
                String[] field = line.split("\\s+");
                int blocks = Integer.parseInt(field[1]) / 4, free = Integer.parseInt(field[2]) / 4;
                String path = field[0].equals("/sdcard") ? Environment.getExternalStorageDirectory().getPath() : field[0];
                ShadowStatFs.registerStats(path, blocks, free, free);
            }
            new ProcessBuilder("cp", "-r", root.resolve("sdcard") + "/.", Environment.getExternalStorageDirectory().getPath()).inheritIO().start().waitFor();
        }

        static String launcherActivity(Application app) throws Exception {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (launch != null && launch.getComponent() != null) return launch.getComponent().getClassName();
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = info.activities;
            return activities != null && activities.length > 0 ? activities[0].name : null;
        }

        static void print(View view, String indent) {
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
                CharSequence text = ((TextView) view).getText();
                if (text != null && text.length() > 0) line.append(" \"").append(text).append('"');
                if (view.isClickable() || view instanceof CompoundButton) {
                    line.append(view.isEnabled() ? " [enabled]" : " [disabled]");
                }
                if (view instanceof CompoundButton) {
                    line.append(((CompoundButton) view).isChecked() ? " [checked]" : " [unchecked]");
                }
                System.out.println(line);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                List<View> children = new ArrayList<>();
                for (int i = 0; i < group.getChildCount(); i++) children.add(group.getChildAt(i));
                // top to bottom on the screen
                children.sort((a, b) -> Integer.compare(top(a), top(b)));
                for (View child : children) print(child, indent + "  ");
            }
        }

        static int top(View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            return location[1];
        }
    }
}
