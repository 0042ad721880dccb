/*
 * Creates the client key, the Common.API handle and a helper at class load. The key is declared
 * first because static fields initialize in text order.
 */
package app.core;

import com.google.android.gms.common.api.Api;

public abstract class CommonApiHolder {
  public static final Api.ClientKey commonClientKey = new Api.ClientKey();
  public static final Api commonApi = new Api(
      "Common.API", new CommonApiBuilder(), commonClientKey);
  public static final CommonApiHelper commonApiHelper =
      new CommonApiHelper();
}
