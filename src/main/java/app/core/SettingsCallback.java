/*
 * Acts on a boolean result in one of three ways chosen by kind. kind 0 marks the license
 * initialized after a successful check and starts purchase queries. kind 1 queries in-app
 * purchases with a timeout. Any other kind recreates a settings screen. Both billing paths read
 * the shared client only while holding PurchaseManager.lock.
 */
package app.core;

import lib3c.ui.settings.lib3c_ui_settings;

public final class SettingsCallback implements ResultCallback2
{
   public final int kind;
   public final Object owner;

   public SettingsCallback(Object owner, int kind)
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void onResult(boolean ok)
   {
      Object owner = this.owner;
      switch (this.kind) {
         case 0:
            ResultCallback2 action = (ResultCallback2) owner;
            if (ok) {
               ProLicense.initialized = true;
               Object obj = PurchaseManager.lock;
               synchronized (obj) {
                  BillingConnection billing_client = PurchaseManager.billingClient;
                  // Queries run only on a connected client, and if the client is missing or not
                  // ready, action is not called. The in-app query goes first, and the subscription
                  // parameters and action are handed to the handler of its results.
                  if (billing_client != null && billing_client.isReady()) {
                     Decision inApp = new Decision(2);
                     inApp.type = "inapp";
                     Decision immutable_inApp = new Decision(inApp);
                     Decision subs = new Decision(2);
                     subs.type = "subs";
                     Decision immutable_subs = new Decision(subs);
                     PurchaseManager.billingClient.queryPurchasesAsync(immutable_inApp, new ActionHandler(8, immutable_subs, action));
                  }
               }
            } else if (action != null) {
               action.onResult(false);
            }
            return;
         case 1:
            queryPurchases(ok);
            return;
         default:
            boolean ok2 = ok;
            lib3c_ui_settings settings = (lib3c_ui_settings) owner;
            // A failed check, or a license not yet initialized, leaves the screen as it is.
            if (ok2 && ProLicense.initialized) {
               settings.recreate();
            }
      }
   }

   private final void queryPurchases(boolean ok) {
      AppUtils appUtils = (AppUtils) this.owner;
      synchronized (PurchaseManager.lock) {
         BillingConnection client = PurchaseManager.billingClient;
         if (client != null && client.isReady()) {
            BillingConnection current = PurchaseManager.billingClient;
            ListCallback callback = new DelayedAction(appUtils, 16);
            if (!current.isReady()) {
               AppInfo result = BillingResults.notConnected;
               current.logEvent(LogPayloads.newLogPayload(2, 11, result));
               callback.onResult(result, null);
            } else if (current.runWithTimeout(new PurchaseQuery(current, "inapp", callback, 2), 30000L, new QueryTimeout(current, callback, 2, false), current.getHandler()) == null) {
               AppInfo result = current.getCurrentResult();
               current.logEvent(LogPayloads.newLogPayload(25, 11, result));
               callback.onResult(result, null);
            }
         }
      }
   }
}
