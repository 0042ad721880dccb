/*
 * Thread element that holds the given thread and returns it from getThread.
 */
package app.core;

public final class ThreadHolder extends ThreadElementBase {
   public final Thread thread;

   public ThreadHolder(Thread thread) {
      this.thread = thread;
   }

   @Override
   public final Thread getThread() {
      return this.thread;
   }
}
