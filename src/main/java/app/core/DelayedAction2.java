package app.core;

/**
 * Work posted to run a little later, by kind: 11 and 12 show the ads again once an activity's
 * new configuration is laid out.
 */
public final class DelayedAction2 implements Runnable {
    public final Object owner;
    public final int kind;

    public DelayedAction2(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 11:
            case 12: {
                ActivityHost activity = (ActivityHost) owner;
                // The post may run after the activity began finishing; no prompt is shown then.
                if (!activity.isFinishing()) {
                    activity.showAdsPrompt();
                }
                break;
            }
        }
    }
}
