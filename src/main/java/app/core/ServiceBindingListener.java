package app.core;

import com.google.android.gms.common.ConnectionResult;

/**
 * Receives the result of binding to a service.
 */
public interface ServiceBindingListener {
  /**
   * Reports the connection result of a service binding.
   *
   * @param connectionResult the result of the connection attempt
   */
  void onReportServiceBinding(ConnectionResult connectionResult);
}
