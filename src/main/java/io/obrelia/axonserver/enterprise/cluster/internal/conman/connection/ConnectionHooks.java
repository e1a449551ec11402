package io.obrelia.axonserver.enterprise.cluster.internal.conman.connection;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds a start hook and a stop hook for a connection.
 * <p>
 * Both hooks are invoked at most once.
 */
public final class ConnectionHooks {

    private final Runnable startAction;

    private final Runnable stopAction;
    private final AtomicBoolean startedFlag = new AtomicBoolean(false);
    private final AtomicBoolean stoppedFlag = new AtomicBoolean(false);


    public ConnectionHooks(Runnable onStart, Runnable onStop) {
        this.startAction = onStart;
        this.stopAction = onStop;
    }

    public void start() {
        // triggers only once
        if (startedFlag.compareAndSet(false, true)) {
            startAction.run();
        }
    }

    public void stop() {
        // triggers only once
        if (stoppedFlag.compareAndSet(false, true)) {
            stopAction.run();
        }
    }
}
