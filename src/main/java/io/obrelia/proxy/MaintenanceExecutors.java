package io.obrelia.proxy;

import io.grpc.ManagedChannel;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Maintenance infrastructure providers for use cases which
 * are too short-lived to justify creating dedicated threads, such as scheduled channel shutdowns.
 *
 */
public class MaintenanceExecutors {

    private static final int FORCE_SHUTDOWN_DELAY_SECONDS = 5;

    /**
     * A single daemon thread runs all maintenance tasks. Pending force-shutdowns never keep the
     * JVM alive, and a slow task delays the ones queued after it.
     */
    private final ScheduledExecutorService maintenanceScheduler = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "maintenance");
        t.setDaemon(true);
        return t;
    });

    public ScheduledExecutorService get() {
        return maintenanceScheduler;
    }

    /**
     * Short-lived task that shuts down the channel gracefully. If the channel has not been terminated after
     * {@value FORCE_SHUTDOWN_DELAY_SECONDS} seconds, it forces a shutdown.
     *
     * @param channel the channel to shut down gracefully
     */
    public void scheduleGracefulShutdown(ManagedChannel channel) {
        // Graceful shutdown comes first; the scheduled check below escalates only if the channel
        // is still not terminated, and does nothing if it already is.
        channel.shutdown();
        maintenanceScheduler.schedule(() -> {
            if (!channel.isTerminated()) {
                channel.shutdownNow();
            }
        }, FORCE_SHUTDOWN_DELAY_SECONDS, TimeUnit.SECONDS);
    }
}
