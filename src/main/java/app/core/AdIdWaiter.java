/*
 * Background thread, started by its own constructor, that waits up to timeout milliseconds on a
 * one-count latch; if nothing counts the latch down in time, or the wait is interrupted, it calls
 * zza on the AdvertisingIdClient, provided that client is still reachable, and then sets
 * idFetched.
 */
package app.core;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class AdIdWaiter extends Thread {

   public final CountDownLatch latch;

   public final long timeout;

   /**
    * Held weakly so this thread does not keep the client alive; once the client is collected, no
    * call is made.
    */
   public final WeakReference<AdvertisingIdClient> client;

   public boolean idFetched;




   public AdIdWaiter(AdvertisingIdClient client, long timeout) {
      this.client = new WeakReference<>(client);
      this.timeout = timeout;
      this.latch = new CountDownLatch(1);
      this.idFetched = false;

      this.start();
   }

   @Override
   public final void run() {
      try {
         if(!this.latch.await(this.timeout, TimeUnit.MILLISECONDS)) {
            AdvertisingIdClient idClient = this.client.get();
            if(idClient != null) {
               idClient.zza();
               this.idFetched = true;
            }
         }
      } catch (InterruptedException e) {
         AdvertisingIdClient idClient = this.client.get();
         if(idClient != null) {
            idClient.zza();
            this.idFetched = true;
         }
      }
   }
}
