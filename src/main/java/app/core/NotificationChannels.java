/*
 * Creates or refreshes one Android notification channel, chosen by a string key. The keys
 * "hidden", "recording", "installation" and "shortcut" select their own channel, and any other key
 * falls back to the general one. Each branch looks up the existing channel, builds it when absent
 * or else resets its name and description from string resources, runs the ChannelFactory light and
 * vibration setup, and registers the channel with the NotificationManager. Only the hidden and
 * recording channels also get the sound setup, and only the general channel gets hideBadge.
 */
package app.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import ccc71.kt.R;

public abstract class NotificationChannels {

    /**
     * The key calls equals on itself, so a null channel key throws NullPointerException. ctx
     * supplies all the localized titles and descriptions.
     */
    public static void createChannel(Context ctx, NotificationManager mNotificationManager, String channel) {
        if (channel.equals("hidden")) {
            NotificationChannel mChannel = ChannelFactory.getHiddenChannel(mNotificationManager);
            // A null lookup means the channel does not exist yet, so a new one is built with its
            // title. Otherwise the existing object is updated in place so that its texts follow
            // the current resources.
            if (mChannel == null) {
                ApiCompat2.noop();
                mChannel = ChannelFactory.createHiddenChannel(ctx.getString(R.string.notification_channel_hidden_title));
                // The hidden channel reuses the general description text.
                mChannel.setDescription(ctx.getString(R.string.notification_channel_general));
            } else {
                mChannel.setName(ctx.getString(R.string.notification_channel_hidden_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_general));
            }

            // Apply the channel settings
            ChannelFactory.configureLights(mChannel);
            ChannelFactory.configureVibration(mChannel);
            // Sound is set up only here and in the recording branch.
            ChannelFactory.configureSound(mChannel);

            //Create notification channel
            mNotificationManager.createNotificationChannel(mChannel);
        } else if (channel.equals("recording")) {
            NotificationChannel mChannel = ChannelFactory.getRecordingChannel(mNotificationManager);
            // Same create-or-refresh pattern as above, with the recording title and description.
            if (mChannel == null) {
                ApiCompat2.noop();
                mChannel = ChannelFactory.createRecordingChannel(ctx.getString(R.string.notification_channel_record_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_record));
            } else {
                mChannel.setName(ctx.getString(R.string.notification_channel_record_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_record));
            }
            // Apply the channel settings
            ChannelFactory.configureLights(mChannel);
            ChannelFactory.configureVibration(mChannel);
            // Registering an ID that already exists creates no duplicate. Android then updates
            // fields such as name and description and keeps the settings the user has chosen.
            ChannelFactory.configureSound(mChannel);
            //Create notification channel
            mNotificationManager.createNotificationChannel(mChannel);
        } else if (channel.equals("installation")) {
            // This lookup goes through ApiCompat2, while the hidden and recording lookups use
            // ChannelFactory. This branch has no sound step.
            NotificationChannel mChannel = ApiCompat2.getInstallationChannel(mNotificationManager);
            if (mChannel == null) {
                ApiCompat2.noop();
                mChannel = ChannelFactory.createInstallationChannel(ctx.getString(R.string.notification_channel_installation_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_installation));
            } else {
                mChannel.setName(ctx.getString(R.string.notification_channel_installation_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_installation));
            }
            // Apply the channel settings
            ChannelFactory.configureLights(mChannel);
            ChannelFactory.configureVibration(mChannel);
            //Create notification channel
            mNotificationManager.createNotificationChannel(mChannel);
        } else if (channel.equals("shortcut")) {
            NotificationChannel mChannel = ApiCompat2.getShortcutChannel(mNotificationManager);
            if (mChannel == null) {
                ApiCompat2.noop();
                // The shortcut channel uses the general title and description, not texts of its
                // own.
                mChannel = ChannelFactory.createShortcutChannel(ctx.getString(R.string.notification_channel_general_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_general));
            } else {
                mChannel.setName(ctx.getString(R.string.notification_channel_general_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_general));
            }

            // Apply the channel settings
            ChannelFactory.configureLights(mChannel);
            ChannelFactory.configureVibration(mChannel);
            //Create notification channel
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            // Fallback for every key not matched above, including any unknown key.
            NotificationChannel mChannel = ApiCompat2.getGeneralChannel(mNotificationManager);
            if (mChannel == null) {
                ApiCompat2.noop();
                mChannel = ChannelFactory.createGeneralChannel(ctx.getString(R.string.notification_channel_general_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_general));
            } else {
                mChannel.setName(ctx.getString(R.string.notification_channel_general_title));
                mChannel.setDescription(ctx.getString(R.string.notification_channel_general));
            }
            // Apply the channel settings
            ChannelFactory.configureLights(mChannel);
            ChannelFactory.configureVibration(mChannel);
            // Badge hiding is applied to the general channel only.
            ApiCompat2.hideBadge(mChannel);
            //Create notification channel
            mNotificationManager.createNotificationChannel(mChannel);
        }
    }

}
