/*
 * Builds notification channels under fixed string ids and looks them up again by the same ids. The
 * create methods only construct a channel; it must be registered with the NotificationManager
 * before a get method can find it. The configure methods change a channel's lights, vibration and
 * sound, so they must run before registration, because Android ignores later changes to those
 * settings on a registered channel.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * The app's notification channels by id: the look-ups, the new channels and their quiet settings.
 */
public final class ChannelFactory {

    public static NotificationChannel getHiddenChannel(NotificationManager nm) {
        // The id must match the one the matching create method uses, or the look-up misses the
        // registered channel.
        return nm.getNotificationChannel("hidden");
    }

    public static NotificationChannel getRecordingChannel(NotificationManager nm) {
        return nm.getNotificationChannel("recording");
    }

    public static NotificationChannel getProgressChannel(NotificationManager nm) {
        return nm.getNotificationChannel("progress");
    }

    /**
     * The hidden channel shows no icon in the status bar.
     */
    public static NotificationChannel createHiddenChannel(String name) {
        return new NotificationChannel("hidden", name, NotificationManager.IMPORTANCE_MIN);
    }

    public static NotificationChannel createRecordingChannel(String name) {
        return new NotificationChannel("recording", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createInstallationChannel(String name) {
        // This is the only channel here at default importance, so it can sound unless
        // configureSound is applied.
        return new NotificationChannel("installation", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createShortcutChannel(String name) {
        return new NotificationChannel("shortcut", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createGeneralChannel(String name) {
        return new NotificationChannel("general", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static NotificationChannel createProgressChannel(String name) {
        return new NotificationChannel("progress", name, NotificationManager.IMPORTANCE_LOW);
    }

    public static void configureLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void configureVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void configureSound(NotificationChannel channel) {
        // A null sound with null audio attributes makes the channel silent.
        channel.setSound(null, null);
    }

    /**
     * A progress channel neither blinks nor vibrates.
     */
    public static void configureChannel(NotificationChannel channel) {
        // Lights and vibration stay separate from sound, so a caller can silence one group and not
        // the other.
        configureLights(channel);
        configureVibration(channel);
    }

    /**
     * A progress channel makes no sound and puts no badge on the launcher icon.
     */
    public static void applyChannelOptions(NotificationChannel channel) {
        configureSound(channel);
        ApiCompat2.hideBadge(channel);
    }
}
