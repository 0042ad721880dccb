/*
 * Callback that receives a NamedLabel error when a consent form fails to load.
 */
package app.core;

public interface ConsentFormListener {
    void onConsentFormLoadFailure(NamedLabel formError);
}
