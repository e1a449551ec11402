/*
 * Creates one scheduled thread pool for the task managers and also exposes it to Spring as a
 * TaskScheduler, so both kinds of work share the same threads.
 */
package io.obrelia.axonserver.taskscheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ConcurrentTaskScheduler;

/**
 * Provides the "taskScheduler" executor that the task managers run their tasks on.
 */
@Configuration
public class TaskSchedulerConfiguration {

    @Bean(name = "taskScheduler", destroyMethod = "shutdown")
    public ScheduledExecutorService taskScheduler() {
        // One thread per available processor, for example 8 threads on an 8-processor machine; the
        // pool is shut down when the context closes.
        return Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
    }

    /**
     * The {@link TaskScheduler} (e.g. of {@code RequestReconnectController}), on the same executor.
     */
    @Bean
    public TaskScheduler springTaskScheduler(@Qualifier("taskScheduler") ScheduledExecutorService taskScheduler) {
        return new ConcurrentTaskScheduler(taskScheduler);
    }
}
