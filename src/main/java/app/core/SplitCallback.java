/*
 * Completes one wrapped ErrorResult from outside. Each try method sets the exception or the result
 * only if the task is not yet complete, checked under the task's lock. It then flushes the
 * listeners outside the lock and returns false when the task was already complete.
 */
package app.core;

public final class SplitCallback {
   public final ErrorResult task = new ErrorResult();

   /**
    * Delegates to the task's own setResult, which gives no completed-or-not answer.
    */
   public final void setResult(Object result) {
      this.task.setResult(result);
   }

   public final boolean trySetException(Exception exception) {
      ErrorResult task = this.task;
      Checks.checkNotNull(exception, "Exception must not be null");
      Object lock = task.lock;
      synchronized (lock) {
         if (task.complete) {
            return false;
         }
         task.complete = true;
         task.exception = exception;
      }
      task.listenerQueue.flush(task);
      return true;
   }

   public final boolean trySetResult(Object result) {
      ErrorResult task = this.task;
      Object lock = task.lock;
      synchronized (lock) {
         if (task.complete) {
            return false;
         }
         task.complete = true;
         task.result = result;
      }
      task.listenerQueue.flush(task);
      return true;
   }
}
