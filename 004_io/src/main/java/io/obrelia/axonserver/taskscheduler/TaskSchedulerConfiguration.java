package io.obrelia.axonserver.taskscheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Provides the "taskScheduler" executor that the task managers run their tasks on.
 */
@Configuration
public class TaskSchedulerConfiguration {

    @Bean(name = "taskScheduler", destroyMethod = "shutdown")
    public ScheduledExecutorService taskScheduler() {
        return Executors.newScheduledThreadPool(Runtime.getRuntime().availableProcessors());
    }
}
