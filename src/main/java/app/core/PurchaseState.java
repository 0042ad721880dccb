/*
 * Mutable holder for billing state: a connection flag, billing details, a token and a product
 * list.
 */
package app.core;

import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;

public final class PurchaseState {
    public boolean connected;
    public BillingInfo billingDetails;
    public zzai purchaseToken;
    public ArrayList products;
}
