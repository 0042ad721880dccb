package app.core;

import android.content.Intent;
import android.os.PowerManager;

import lib3c.profiles.lib3c_profile_service;

/**
 * One start of the profile service, run off the main thread: applies the profile the intent
 * names (a boot start applies it at once from the database, masking the tweaks left to init.d;
 * other starts go through the schedule rules, "profile.reset" forcing them), or hands an intent
 * without a profile to the provider. The wake lock is released at the end.
 */
public final class ProfileJob extends Thread {
    public final lib3c_profile_service service;
    public final PowerManager.WakeLock wakeLock;
    public Intent intent;

    public ProfileJob(lib3c_profile_service service, PowerManager.WakeLock wakeLock) {
        this.service = service;
        this.wakeLock = wakeLock;
    }

    /**
     * A Thread starts only once, so each job serves a single intent.
     */
    public void start(Intent intent) {
        this.intent = intent;
        start();
    }

    @Override
    public void run() {
        try {
            long id = intent.getLongExtra("ccc71.at.profile.id", -1L);
            // An intent without a profile id goes to the provider and nothing is applied.
            if (id == -1L) {
                service.profileProvider.delayedAction(service, intent);
                return;
            }
            boolean boot = intent.getBooleanExtra("profile.boot", false);
            boolean reset = intent.getBooleanExtra("profile.reset", false);
            // Boot passes (false, true), a reset start (true, true) and a plain start (true,
            // false).
            String name = lib3c_profile_service.applyProfileById(service, id, !boot, boot || reset);
            // A null name means nothing was applied, so nothing is posted.
            if (name != null) {
                service.profileProvider.postProfile(service, id, name);
            }
        } finally {
            // finally releases the lock even when applying throws; isHeld keeps a released lock
            // from being released again.
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }
}
