/*
 * Runs task callbacks on the looper it is given: message code 1 delivers a finished task's result,
 * code 2 delivers its progress, and any other code is ignored.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class CallbackHandler extends Handler {
  public CallbackHandler(Looper mainLooper) {
    super(mainLooper);
  }

  @Override
  public final void handleMessage(Message msg) {
    BackgroundTask task;
    try {
      TaskRequest taskReq = (TaskRequest)msg.obj;
      switch (msg.what) {
        case 1:
          task = taskReq.task;
          Object result = taskReq.params[0];
          try {
            // A cancelled future gets onCancelled instead of the result. An exception from either
            // callback is only logged, and status is still set to 3 afterwards.
            if (task.future.isCancelled()) {
              task.onCancelled();
            } else {
              task.onPostExecute(result);
            }
          }
          catch (Throwable th) {
            Preconditions.logException(true, th);
          }
          task.status = 3;
          break;
        case 2:
          task = taskReq.task;
          task.onProgressUpdate(taskReq.params);
          break;
      }
    }
    catch (Throwable th) {
      Preconditions.logException(true, th);
    }
  }
}
