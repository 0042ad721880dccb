package app.core;

import android.content.BroadcastReceiver;

/**
 * Stand-in for a minified library receiver (billing or ads) that ApiCompat2 registers: its own
 * receiver code is not in this build, only the type the registration names.
 */
public abstract class FlagReceiver extends BroadcastReceiver {
}
