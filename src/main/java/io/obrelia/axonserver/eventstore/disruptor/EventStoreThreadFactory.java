/*
 * Creates event store threads named with a fixed prefix plus a counter starting at zero. Each
 * thread gets the configured daemon flag and a handler that logs a warning with the thread name
 * and the uncaught exception.
 */
package io.obrelia.axonserver.eventstore.disruptor;

import io.obrelia.axonserver.eventstore.disruptor.engine.segment.codec.TransactionCodec;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventStoreThreadFactory implements ThreadFactory {

    private static final Logger logger = LoggerFactory.getLogger(EventStoreThreadFactory.class);
    private final String namePrefix;
    /**
     * Atomic, so concurrent newThread calls never get the same number; prefix "store-" yields
     * store-0, then store-1.
     */
    private final AtomicInteger threadCounter = new AtomicInteger();
    private final boolean daemon;

    public EventStoreThreadFactory(String namePrefix) {
        // Threads from this form are non-daemon, so they keep the JVM running until they finish.
        this(namePrefix, false);
    }

    public EventStoreThreadFactory(String namePrefix, boolean daemon) {
        this.namePrefix = namePrefix;
        this.daemon = daemon;
    }

    @Override
    public Thread newThread(@NotNull Runnable r) {
        Thread t = new Thread(r);
        t.setName(namePrefix + threadCounter.getAndIncrement());
        t.setDaemon(daemon);
        // The thread name and the throwable are passed as log arguments; SLF4J treats a trailing
        // throwable as the exception to record.
        t.setUncaughtExceptionHandler((thread, e) -> logger.warn(TransactionCodec.decodeString(""),
                                                                 thread.getName(),
                                                                 e));
        return t;
    }

    /**
     * Returns its argument unchanged.
     */
    public static String C(String value) {
        return value;
    }
}
