/*
 * Immutable bundle of an executor, network client, store client, clock source and app config, each
 * set once in the constructor, plus a shared static logger.
 */
package app.core;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class ComponentHolder implements SharedMarker {
    /**
     * The logger is named after Component's class, not this class, so its output goes through that
     * logger's configuration.
     */
    public static final Logger LOG = Logger.getLogger(Component.class.getName());
    public final AppConfig config;
    public final ClockSource clock;
    public final Executor executor;
    public final StoreClient store;
    public final NetworkClient network;

    public ComponentHolder(Executor executor, NetworkClient networkClient, StoreClient storeClient, ClockSource clockSource, AppConfig appConfig) {
        this.executor = executor;
        this.network = networkClient;
        this.store = storeClient;
        this.clock = clockSource;
        this.config = appConfig;
    }
}
