/*
 * Holds one Waiter and shows it in toString as WaiterEB(...).
 */
package app.core;

public final class WaiterHolder {
   public final Waiter waiter;

   public WaiterHolder(Waiter waiter) {
      this.waiter = waiter;
   }

   public final String toString() {
      return "WaiterEB(" + this.waiter + ")";
   }
}
