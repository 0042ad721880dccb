package app.core;

/**
 * Stand-in for Play Billing's minified broadcast receiver holder (not in the served build): its
 * logger and the broadcast manager whose purchases listener hears updates.
 */
public final class BillingReceiver {
    public final BroadcastManager broadcastManager = new BroadcastManager();

    public void log(String payload) {
    }

    public static final class BroadcastManager {
        public PurchasesListener listener;
    }

    public interface PurchasesListener {
        void onPurchasesUpdated(AppInfo result, java.util.List purchases);
    }
}
