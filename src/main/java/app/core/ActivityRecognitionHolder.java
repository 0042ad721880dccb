/*
 * Builds one shared Api handle named "ActivityRecognition.API" from a fresh client key and
 * builder, once, when the class is first loaded.
 */
package app.core;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.internal.location.zzaf;

public abstract class ActivityRecognitionHolder {
  public static final Api activityRecognitionApi;

  static {
    Api.ClientKey clientKey = new Api.ClientKey<>();
    ActivityRecognitionClientBuilder builder = new ActivityRecognitionClientBuilder();
    activityRecognitionApi = new Api<>("ActivityRecognition.API", builder, clientKey);
    new zzaf();
  }
}
