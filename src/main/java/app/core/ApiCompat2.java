/*
 * Static wrappers around single framework calls: looking up notification channels by fixed ids,
 * creating the offline ad channel, starting and adjusting audio focus request builders, and
 * registering broadcast receivers with an explicit export flag, caller flags or a sender
 * permission. Callers keep the returned objects; none of these methods stores anything.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

public abstract class ApiCompat2 {
    public static void noop() {}
    public static void hideBadge(NotificationChannel channel) { channel.setShowBadge(false); }

    /**
     * getNotificationChannel returns null when no channel with that id has been created, and the
     * same holds for the other channel getters here.
     */
    public static NotificationChannel getShortcutChannel(NotificationManager nm) {
        return nm.getNotificationChannel("shortcut");
    }

    public static NotificationChannel getInstallationChannel(NotificationManager nm) {
        return nm.getNotificationChannel("installation");
    }

    public static NotificationChannel getOfflineChannel(NotificationManager nm) {
        return nm.getNotificationChannel("offline_notification_channel");
    }

    public static NotificationChannel getGeneralChannel(NotificationManager nm) {
        return nm.getNotificationChannel("general");
    }

    public static NotificationChannel createOfflineChannel(int importance) {
        // The user-visible channel name is fixed English text, and importance is passed through
        // unchanged as a NotificationManager importance level.
        return new NotificationChannel("offline_notification_channel", "AdMob Offline Notifications", importance);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder() {
        // Starts a request for permanent focus with AUDIOFOCUS_GAIN; the caller finishes the
        // builder before calling build().
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    public static AudioFocusRequest.Builder disallowPauseWhenDucked(AudioFocusRequest.Builder b) {
        // With false the system may lower this app's volume while ducking instead of expecting
        // playback to pause.
        return b.setWillPauseWhenDucked(false);
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system; the
        // internal and ads util variants below do the same.
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerFlaggedReceiver(Context context, FlagReceiver receiver, IntentFilter filter, int flags) {
        // The flags go through as given, so the caller decides whether the receiver is exported.
        context.registerReceiver(receiver, filter, flags);
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Only senders holding the Play billing broadcast permission can deliver here, and the
        // null scheduler makes onReceive run on the main thread.
        context.registerReceiver(receiver, filter, "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST", null, flags);
    }

    public static void registerExportedReceiver(Context context, ExternalReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets other apps deliver to this receiver; registerInternalReceiver
        // registers the same receiver type unexported.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerInternalReceiver(Context context, ExternalReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerAdsUtilReceiver(Context context, AdsUtilReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static Intent registerStickyReceiver(Context context, IntentFilter filter) {
        // With a null receiver nothing is registered; the call only returns the current sticky
        // intent matching the filter, or null when there is none.
        return context.registerReceiver(null, filter, Context.RECEIVER_NOT_EXPORTED);
    }
}
