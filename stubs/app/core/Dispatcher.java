package app.core;

import java.util.concurrent.Executor;

/** Stand-in for Play Core's split-install ingestion dispatcher (needs the Play store); none is set here. */
public final class Dispatcher {
    public final Executor executor = Runnable::run;
}
