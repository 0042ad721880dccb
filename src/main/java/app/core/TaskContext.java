/*
 * Holds the executor, work scheduler, synchronization guard and event store in final fields, so
 * one object can be passed to code that needs all four.
 */
package app.core;

import java.util.concurrent.Executor;

public final class TaskContext
{
  public final EventStore database;
  public final Executor executor;
  public final SynchronizationGuard logger;
  public final WorkScheduler settings;

  public TaskContext (Executor executor, WorkScheduler settings, SynchronizationGuard logger,
                      EventStore db)
  {
    this.executor = executor;
    this.settings = settings;
    this.logger = logger;
    this.database = db;
  }
}
