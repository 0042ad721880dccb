package com.google.android.gms.ads.identifier;

/**
 * Stand-in for Play services' advertising-id client (not served here): it holds no service
 * connection, so its disconnect step (zza) has nothing to close.
 */
public class AdvertisingIdClient {

    public void zza() {
    }
}
