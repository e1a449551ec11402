/*
 * Thread factory that names each thread after the pool plus a running number and gives all of them
 * the same daemon flag. The one-argument constructor makes non-daemon threads.
 */
package io.obrelia.axonserver.cluster.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Creates threads named after a pool, numbered in the order they are created.
 */
public class AxonThreadFactory implements ThreadFactory {

    private final String name;
    private final boolean daemon;
    /**
     * Atomic, so threads created at the same time still get distinct numbers.
     */
    private final AtomicInteger counter = new AtomicInteger();

    public AxonThreadFactory(String name) {
        this(name, false);
    }

    public AxonThreadFactory(String name, boolean daemon) {
        this.name = name;
        this.daemon = daemon;
    }

    public static String g(Object s) {
        return (String) s;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbering starts at 0: pool name raft gives raft-0, raft-1, and so on.
        Thread thread = new Thread(runnable, name + "-" + counter.getAndIncrement());
        thread.setDaemon(daemon);
        return thread;
    }
}
