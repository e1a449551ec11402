/*
 * Checks TaskSnapshotDataStore through a real ClusterTaskManager on an in-memory H2 database.
 * Tasks are scheduled in two groups, one task is marked failed, and the "orders" snapshot is
 * streamed. The store is then cleared and the snapshot is replayed, which must bring back that
 * group's task with its status, message, time and payload, while the other group's task is never
 * touched. The nested Config stubs the result publisher, the leader provider and the meter factory
 * so the task manager can run without a cluster.
 */
package io.obrelia.axonserver.enterprise.replication.snapshot;

import com.google.protobuf.ByteString;
import io.obrelia.axonserver.cluster.snapshot.SnapshotContext;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.configuration.common.jpa.PluginPackageJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.RuntimeConfigurationFactoryJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.TaskJpa;
import io.obrelia.axonserver.configuration.runtime.jpa.TaskRepository;
import io.obrelia.axonserver.configuration.runtime.jpa.TasksJpa;
import io.obrelia.axonserver.grpc.SerializedObject;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.grpc.cluster.Role;
import io.obrelia.axonserver.grpc.tasks.ScheduleTask;
import io.obrelia.axonserver.grpc.tasks.UpdateTask;
import io.obrelia.axonserver.metric.MeterFactory;
import io.obrelia.axonserver.replication.ReplicationLeaderProvider;
import io.obrelia.axonserver.taskscheduler.ClusterTaskManager;
import io.obrelia.axonserver.taskscheduler.ScheduledTaskExecutor;
import io.obrelia.axonserver.taskscheduler.TaskPayloadSerializer;
import io.obrelia.axonserver.taskscheduler.TaskResultPublisher;
import io.obrelia.axonserver.taskscheduler.TaskSchedulerConfiguration;
import io.micrometer.core.instrument.simple.SimpleMeterRegistry;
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

import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;

/**
 * A member that installs a replication group's snapshot gets the group's tasks with their time and status; the tasks
 * of other groups stay as they are.
 */
@SpringBootTest(classes = TaskSnapshotDataStoreTest.Config.class,
        properties = {"spring.datasource.url=jdbc:h2:mem:task-snapshot", "spring.jpa.hibernate.ddl-auto=create-drop"})
class TaskSnapshotDataStoreTest {

    // The task manager that schedules and updates tasks in the store; the snapshot store reads and
    // writes through it.
    @Autowired
    ClusterTaskManager taskManager;
    // Reads task rows directly, independent of the task manager.
    @Autowired
    Tasks tasks;

    @Test
    void snapshotRestoresTheTasksOfTheGroup() {
        // Scheduling and updating use the same instant, and the restored task is checked against
        // it unchanged.
        taskManager.schedule("orders", scheduleTask("t1", 4_000_000_000_000L));
        // Marks t1 as FAILED with a message, so the snapshot must carry more than the freshly
        // scheduled state.
        taskManager.updateTask(UpdateTask.newBuilder().setTaskId("t1").setInstant(4_000_000_000_000L)
                                         .setStatus(TaskStatus.FAILED).setErrorMessage("broken").build());
        // t2 belongs to another group, so clearing and restoring "orders" must leave it alone.
        taskManager.schedule("payments", scheduleTask("t2", 4_000_000_000_000L));
        // The snapshot store is bound to "orders" only.
        TaskSnapshotDataStore store = new TaskSnapshotDataStore("orders", taskManager);

        // A Mockito mock with default answers stands in for the SnapshotContext.
        List<io.obrelia.axonserver.grpc.cluster.SerializedObject> snapshot =
                store.streamSnapshotData(mock(SnapshotContext.class)).collectList().block();
        // Clearing removes only the orders group's tasks: t1 is gone and t2 remains.
        store.clear();
        assertTrue(tasks.findById("t1").isEmpty());
        assertTrue(tasks.findById("t2").isPresent());
        // Every streamed object must be of a type the same store accepts, and each is applied with
        // the PRIMARY role.
        snapshot.forEach(data -> {
            assertTrue(store.canApplySnapshotData(data.getType()));
            store.applySnapshotData(data, Role.PRIMARY);
        });

        // The restored row keeps the group, the FAILED status, the error message, the instant and
        // the UTF-8 payload.
        Task restored = tasks.findById("t1").orElseThrow();
        assertEquals("orders", restored.getReplicationGroup());
        assertEquals(TaskStatus.FAILED, restored.getStatus());
        assertEquals("broken", restored.getMessage());
        assertEquals(4_000_000_000_000L, restored.getTimestamp());
        assertEquals("payload", new String(restored.getPayload().getData()));
    }

    // Every task shares the executor name and a payload of type java.lang.String holding the UTF-8
    // text "payload"; only the id and instant vary.
    private static ScheduleTask scheduleTask(String id, long instant) {
        return ScheduleTask.newBuilder().setTaskId(id).setTaskExecutor("some.Task").setInstant(instant)
                           .setPayload(SerializedObject.newBuilder().setType("java.lang.String")
                                                       .setData(ByteString.copyFromUtf8("payload")))
                           .build();
    }

    // Entities are scanned from the runtime JPA package and the plugin-package entity's package,
    // and the repositories are limited to TaskRepository. The imported beans are the task store,
    // the serializer and the task-scheduling components.
    @Configuration
    @ImportAutoConfiguration({DataSourceAutoConfiguration.class, HibernateJpaAutoConfiguration.class,
            DataJpaRepositoriesAutoConfiguration.class, TransactionAutoConfiguration.class})
    @EntityScan(basePackageClasses = {TaskJpa.class, PluginPackageJpa.class})
    @EnableJpaRepositories(basePackageClasses = TaskRepository.class,
            includeFilters = @ComponentScan.Filter(type = FilterType.ASSIGNABLE_TYPE, classes = TaskRepository.class))
    @Import({TasksJpa.class, RuntimeConfigurationFactoryJpa.class, TaskPayloadSerializer.class,
            ScheduledTaskExecutor.class, ClusterTaskManager.class, TaskSchedulerConfiguration.class})
    static class Config {

        // The meter factory records into an in-memory SimpleMeterRegistry.
        @Bean
        MeterFactory meterFactory() {
            return new MeterFactory(new SimpleMeterRegistry());
        }

        // Every task result completes at once with null, so nothing is published anywhere.
        @Bean
        TaskResultPublisher taskResultPublisher() {
            return (group, taskId, status, retryTime, retryInterval, errorMessage) ->
                    CompletableFuture.completedFuture(null);
        }

        // This node is never leader of any group, the leader is always reported as "other-node",
        // and it leads no groups.
        @Bean
        ReplicationLeaderProvider leaderProvider() {
            return new ReplicationLeaderProvider() {
                @Override
                public boolean isLeader(String replicationGroup) {
                    return false;
                }

                @Override
                public String getLeader(String replicationGroup) {
                    return "other-node";
                }

                @Override
                public Set<String> leaderFor() {
                    return Set.of();
                }
            };
        }
    }
}
