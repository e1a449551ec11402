/*
 * Hands out one static cached thread pool shared by every instance. Its threads are created on
 * demand, and all of them are named data-fetcher.
 */
package io.obrelia.axonserver.localstorage;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * Provides the executor on which stored events and snapshots are fetched.
 */
public class DataFetcherSchedulerProvider implements Supplier<ExecutorService> {

    private static final ExecutorService DATA_FETCHER = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "data-fetcher");
        // Daemon threads, so the pool does not keep the JVM running at shutdown.
        thread.setDaemon(true);
        return thread;
    });

    @Override
    public ExecutorService get() {
        return DATA_FETCHER;
    }

    public static String g(String value) {
        return value;
    }
}
