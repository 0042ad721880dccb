/*
 * Static helpers kept in one holder: lazy value creation, dynamic proxies over one interface,
 * index range checks, wrapping exceptions as error results, schedule checks, launching shortcut
 * targets, building int ranges and a shared background executor. The helpers share no state except
 * the static fields. The executor is built on the first getExecutor call and reused after that.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ccc71.kt.R;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class AppUtils2 {
    public static ViewHolder currentHolder;
    public static StateHolder stateHolder;
    public static final ViewHolder emptyHolder = new ViewHolder(null, null, null, 0);

    public static @NonNull LazyValue lazy(final @NonNull Initializer initializer) {
        Preconditions.checkNotNullParameter(initializer, "initializer");
        return new LazyValue(initializer);
    }

    /**
     * Returns null when there is no handler. Otherwise the proxy implements only toCast and is
     * defined in this class's loader. Proxy.newProxyInstance rejects a toCast that is not an
     * interface with IllegalArgumentException.
     */
    public static @Nullable Object createProxy(final @NonNull Class toCast, final InvocationHandler ih) {
        return ih == null ? null : toCast.cast(Proxy.newProxyInstance(
                AppUtils2.class.getClassLoader(), new Class[] { toCast }, ih));
    }

    /**
     * Checks the half-open range [fromIndex, toIndex) against size, and an empty range (from ==
     * to) passes. For example, (2, 5, 5) passes, (0, 6, 5) throws IndexOutOfBoundsException and
     * (3, 2, 5) throws IllegalArgumentException. The bounds test runs first, so (3, 2, 1) reports
     * IndexOutOfBounds.
     */
    public static void checkRange(final int fromIndex, final int toIndex, final int size) {
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException(StringHelper.builder("fromIndex: ", fromIndex, ", toIndex: ", toIndex, ", size: ").append(size).toString());
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException(ProviderHelper.concatWithInts("fromIndex: ", fromIndex, " > toIndex: ", toIndex));
        }
    }

    public static @NonNull ErrorResult toErrorResult(final Exception e) {
        final ErrorResult result = new ErrorResult();
        result.setError(e);
        return result;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Verify Schedule
    ///////////////////////////////////////////////////////////////////////////
    public static void verifySchedule(final @NonNull Calendar calendar, final @NonNull AlarmSpec spec) {
        // Returns quietly when there are no schedules and no repeat flag. Otherwise it completes
        // only when ListUtils.of yields no elements. A null first element raises
        // NullPointerException from getClass before the cast error.
        final List list = spec.schedules;
        if (list == null && !spec.repeat) {
            return;
        }
        final Iterator iterator = ListUtils.of(list).iterator;
        if (iterator.hasNext()) {
            // no element can have the expected type
            iterator.next().getClass();
            throw new ClassCastException();
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // unwrap
    ///////////////////////////////////////////////////////////////////////////
    public static @Nullable Object unwrap(final @Nullable Object any) {
        // A ParamMap is replaced by FileAccess.wrap of its value. Anything else, null included,
        // passes through unchanged.
        if (any instanceof ParamMap) {
            return FileAccess.wrap(((ParamMap)any).value);
        }
        else {
            return any;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Shortcut
    ///////////////////////////////////////////////////////////////////////////
    public static void startShortcutActivity(final @NonNull Activity activity, final int id) {
        // Service targets are started with the shortcut's action, and all other targets get an
        // intent built by ThemeUtils. The outer catch logs failures from either branch, including
        // ones raised while building the install dialog.
        final ShortcutInfo2 info = ThemeUtils.getShortcut(id);
        try {
            if (info.activityClass != null && Service.class.isAssignableFrom(info.activityClass)) {
                VersionUtils.startServiceCompat(activity, new Intent(activity, info.activityClass).setAction(info.action));
            }
            else {
                final Intent intent = ThemeUtils.createIntent(activity, info);
                intent.setFlags(872480768);
                try {
                    // A tile service must collapse the shade when it launches. Below API 34 it
                    // passes the Intent directly, and from 34 on it wraps the intent in a
                    // PendingIntent first.
                    if (Build.VERSION.SDK_INT >= 24 && (Object) activity instanceof TileService) {
                        if (!VersionUtils.isAtLeast(34)) {
                            ((TileService) (Object) activity).startActivityAndCollapse(intent);
                        }
                        else {
                            final PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, intent, 1140850688);
                            ((TileService) (Object) activity).startActivityAndCollapse(pendingIntent);
                        }
                    }
                    else activity.startActivity(intent);
                }
                catch (final Exception e) {
                    // An install prompt is offered only when the activity name holds a '/' and a
                    // title exists. The slash position goes to the listener with the shortcut
                    // info.
                    if (info.activityName != null) {
                        final int index = info.activityName.indexOf('/');
                        if (index != -1 && info.title != null)
                            new ConfirmDialog(activity, activity.getString(R.string.text_install_feature, info.title), new InstallClickListener(info, index, activity), true);
                    }
                }
            }
        }
        catch (final Exception e) {
            Log.w("3c.ui.utils", "Failed to show activity for shortcut " + info.title, e);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // Range Of Int
    ///////////////////////////////////////////////////////////////////////////
    public static @NonNull IntProgression createIntRange(final int start, final int end) {
        // The range is start up to end exclusive. end - 1 would overflow at MIN_VALUE, so that
        // case gives EMPTY. For example, (2, 5) gives 2, 3, 4.
        return end > Integer.MIN_VALUE ? new IntProgression(start, end - 1, 1) : IntProgression.EMPTY;
    }

    ///////////////////////////////////////////////////////////////////////////
    // BackgroundThreadExecutor
    ///////////////////////////////////////////////////////////////////////////
    public static ThreadPoolExecutor executor;
    /**
     * One thread and an unbounded queue, so tasks run one at a time in the order they were
     * submitted.
     */
    public static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            executor = new ThreadPoolExecutor(
                    1, 1,
                    10L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>(),
                    new BackgroundThreadFactory());
            // By default keep-alive applies only to non-core threads, so this lets the single
            // thread exit after 10 idle seconds. A new thread is started on the next submit.
            executor.allowCoreThreadTimeOut(true);
        }

        return executor;
    }

    public static final Decision noDecision = new Decision("NO_DECISION", 4);
}
