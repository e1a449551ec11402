/*
 * Supplies one shared scheduled executor for maintenance work, a pool of two threads from
 * DaemonThreadFactory. It is created when the component is constructed, and every get call returns
 * that same instance. F and decode return their argument unchanged.
 */
package io.obrelia.axonserver.config;

import io.obrelia.axonserver.util.DaemonThreadFactory;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Supplier;

import org.springframework.stereotype.Component;

/**
 * Supplier for maintenance executor
 */
@Component
public class MaintenanceExecutors implements Supplier<ScheduledExecutorService> {

    private final ScheduledExecutorService executors = Executors.newScheduledThreadPool(2,
                                                                                        new DaemonThreadFactory(""));


    @Override
    public ScheduledExecutorService get() {
        return executors;
    }

    public static String F(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
