package io.obrelia.axonserver.taskscheduler;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.RuntimeConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.TaskJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.TaskRepository;
import io.obrelia.axonserver.configuration.runtime.jpa.TasksJpa;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.metric.MeterFactory;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.ImportAutoConfiguration;
import org.springframework.boot.data.jpa.autoconfigure.DataJpaRepositoriesAutoConfiguration;
import org.springframework.boot.hibernate.autoconfigure.HibernateJpaAutoConfiguration;
import org.springframework.boot.jdbc.autoconfigure.DataSourceAutoConfiguration;
import org.springframework.boot.persistence.autoconfigure.EntityScan;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.transaction.autoconfigure.TransactionAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.annotation.Import;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Job 1, standalone: a task is scheduled, stored, run when due, retried with back-off on a transient error and its
 * result recorded in the task store.
 */
@SpringBootTest(classes = StandaloneTaskManagerTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:tasks", "spring.jpa.hibernate.ddl-auto=create-drop"})
class StandaloneTaskManagerTest {

    @Autowired
    StandaloneTaskManager taskManager;
    @Autowired
    Tasks tasks;
    @Autowired
    FlakyTask flakyTask;

    @Test
    void taskIsRetriedWithBackOffAndItsResultRecorded() throws Exception {
        String transientId = taskManager.createTask(FlakyTask.class.getName(), "transient", Duration.ofMillis(50));
        String fatalId = taskManager.createTask(FlakyTask.class.getName(), "fatal", Duration.ofMillis(50));
        assertEquals(TaskStatus.SCHEDULED, tasks.findById(transientId).orElseThrow().getStatus());

        Task done = await(transientId, TaskStatus.COMPLETED);
        List<Long> runs = flakyTask.runs;
        assertEquals(2, runs.stream().filter(t -> t > 0).count());
        assertTrue(runs.get(runs.size() - 1) - runs.get(0) >= 1000, "retry waits for the retry interval");
        assertEquals(0L, done.getRetryInterval());

        Task failed = await(fatalId, TaskStatus.FAILED);
        assertTrue(failed.getMessage().contains("broken"));
    }

    private Task await(String taskId, TaskStatus status) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Task task = tasks.findById(taskId).orElseThrow();
            if (status.equals(task.getStatus())) {
                return task;
            }
            Thread.sleep(100);
        }
        fail("task " + taskId + " did not reach " + status);
        return null;
    }

    public static class FlakyTask implements ScheduledTask {

        final List<Long> runs = new CopyOnWriteArrayList<>();

        @Override
        public void execute(String taskId, Object payload) {
            if ("fatal".equals(payload)) {
                runs.add(-1L);
                throw new IllegalStateException("broken");
            }
            runs.add(System.currentTimeMillis());
            if (runs.stream().filter(t -> t > 0).count() == 1) {
                throw new TransientException("not yet");
            }
        }
    }

    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {TaskJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = TaskRepository.class,
            includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = TaskRepository.class))
    @Import({TasksJpa.class, RuntimeConfigurationFactoryJpa.class, TaskPayloadSerializer.class,
            ScheduledTaskExecutor.class, StandaloneTaskManager.class, TaskSchedulerConfiguration.class})
    static class Config {

        @Bean
        MeterFactory meterFactory() {
            return new MeterFactory(new SimpleMeterRegistry());
        }

        @Bean
        FlakyTask flakyTask() {
            return new FlakyTask();
        }
    }
}
