/*
 * Receives activity results and forwards each one, together with the stored entry function, to
 * ActivityResultCallerKt.a when receiver is 0, or to ActivityResultCallerKt.b for any other value.
 */
package app.core;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCallerKt;

public final class ActivityResultDispatcher implements ActivityResultCallback {
  public final int receiver;
  public final FunctionInterface entry;

  public ActivityResultDispatcher(int receiver, FunctionInterface entry) {
    this.receiver = receiver;
    this.entry = entry;
  }

  @Override
  public final void onActivityResult(Object result) {
    switch (this.receiver) {
      case 0: {
        ActivityResultCallerKt.a(entry, result);
        break;
      }
      default: {
        ActivityResultCallerKt.b(entry, result);
        break;
      }
    }
  }
}
