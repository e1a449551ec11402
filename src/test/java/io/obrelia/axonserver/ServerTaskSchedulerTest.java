package io.obrelia.axonserver;

import io.obrelia.axonserver.config.ClusterTemplate;
import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.enterprise.cluster.ClusterController;
import io.obrelia.axonserver.enterprise.replication.admin.RaftConfigServiceFactory;
import io.obrelia.axonserver.grpc.TaskStatus;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.obrelia.axonserver.taskscheduler.TransientException;
import io.obrelia.axonserver.taskscheduler.task.RegisterApplicationTask;
import io.obrelia.axonserver.taskscheduler.task.RegisterUserTask;
import io.obrelia.axonserver.taskscheduler.task.UpdateLicenseTask;
import io.obrelia.axonserver.taskscheduler.task.UpdateLicenseTaskPayload;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.filter.annotation.TypeExcludeFilters;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The task scheduler of a standalone node, from the server's start behind the licence check (set up as
 * {@link ServerApplicationTest}): a task scheduled on the node's task manager is stored, run when due, retried with
 * back-off after a transient failure and its result recorded in the control database; a task that fails for good is
 * recorded FAILED with its error.
 */
@SpringBootTest(classes = ServerApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"obrelia.axonserver.standalone=true", "obrelia.axonserver.port=8126",
                "obrelia.axonserver.internal-port=8226"})
@TypeExcludeFilters(ServerApplicationTest.WithoutImageValidator.class)
@Import({ServerApplicationTest.WithoutSeMigration.class, ServerTaskSchedulerTest.FlakyTask.class})
class ServerTaskSchedulerTest {

    @DynamicPropertySource
    static void folders(DynamicPropertyRegistry registry) throws IOException {
        ServerApplicationTest.folders(registry);
    }

    @Autowired
    StandaloneTaskManager taskManager;

    @Autowired
    Tasks tasks;

    @Autowired
    FlakyTask flakyTask;

    @Autowired
    RegisterUserTask registerUserTask;

    @Autowired
    RegisterApplicationTask registerApplicationTask;

    @Autowired
    ClusterController clusterController;

    @Autowired
    RaftConfigServiceFactory raftConfigServiceFactory;

    @Autowired
    TaskPublisher taskPublisher;

    @LocalServerPort
    int port;

    @Test
    void tasksRunAreRetriedAndRecorded() {
        String retried = taskManager.createTask(FlakyTask.class.getName(), "transient", Duration.ofMillis(100));
        String failed = taskManager.createTask(FlakyTask.class.getName(), "fatal", Duration.ofMillis(100));
        assertEquals(TaskStatus.SCHEDULED, tasks.findById(retried).orElseThrow().getStatus());

        await().atMost(Duration.ofSeconds(30)).until(() -> status(retried) == TaskStatus.COMPLETED
                && status(failed) == TaskStatus.FAILED);
        List<Long> runs = flakyTask.runs;
        assertEquals(2, runs.size(), "one failed run and its retry");
        assertTrue(runs.get(1) - runs.get(0) >= 1000, "the retry waits for the retry interval");
        assertTrue(tasks.findById(failed).orElseThrow().getMessage().contains("broken"));
    }

    /**
     * {@code v2/tasks} lists a scheduled task with its status; {@code v2/scheduledevents/count} counts the
     * scheduled events per visible context, of which there is none (no context is stored, see the README's
     * Administration).
     */
    @Test
    void tasksAndScheduledEventsAreListed() throws Exception {
        String later = taskManager.createTask(FlakyTask.class.getName(), "later", Duration.ofHours(1));
        String listed = get("/v2/tasks");
        assertTrue(listed.contains("\"id\":\"" + later + "\"") && listed.contains("\"status\":\"SCHEDULED\""),
                   listed);
        assertEquals("{}", get("/v2/scheduledevents/count"));
    }

    /**
     * The register tasks, scheduled on the node's task manager, register their user and their
     * application through the admin log once this node leads the admin group (before, the admin log refuses them
     * for good as NODE_IS_REPLICA); both are listed over HTTP.
     */
    @Test
    void registerTasksCreateTheirUserAndApplication() {
        await().atMost(Duration.ofSeconds(30)).ignoreExceptions()
               .until(() -> raftConfigServiceFactory.getRaftConfigService() != null);
        registerUserTask.schedule("taskuser", "secret", Set.of());
        ClusterTemplate.Application application = new ClusterTemplate.Application();
        application.setName("taskapp");
        application.setDescription("registered by its task");
        application.setToken("taskapp-token");
        application.setRoles(List.of());
        registerApplicationTask.schedule(application);
        await().atMost(Duration.ofSeconds(30)).until(() -> get("/v2/users").contains("\"taskuser\"")
                && get("/v2/applications").contains("\"taskapp\""));
    }

    /**
     * A licence update for this node, scheduled as a task, is refused by the licence check when the
     * licence cannot be verified; the task fails with that error.
     */
    @Test
    void licenceUpdateTaskIsRefused() {
        byte[] licence = "version=1\nsignature=AAAA".getBytes(StandardCharsets.UTF_8);
        String update = taskManager.createTask(UpdateLicenseTask.class.getName(), new UpdateLicenseTaskPayload(
                clusterController.getMe().getName(), licence), Duration.ZERO);
        await().atMost(Duration.ofSeconds(30)).until(() -> status(update) == TaskStatus.FAILED);
        String message = tasks.findById(update).orElseThrow().getMessage();
        assertTrue(message.startsWith("Licence cannot be verified"), message);
    }

    /**
     * A task published to the admin group's raft log is stored by its log consumer, run by this node
     * as the group's leader, and its result goes back through the log: the task is recorded FAILED with its error.
     */
    @Test
    void taskThroughTheRaftLogIsRunAndItsResultRecorded() throws Exception {
        await().atMost(Duration.ofSeconds(30)).until(() -> get("/v2/replication").contains(
                "{\"replicationGroupName\":\"_admin\",\"leaderName\":\"node1\"}"));
        String task = taskPublisher.publishScheduledTask("_admin", FlakyTask.class.getName(), "fatal", Duration.ZERO)
                                   .get(30, TimeUnit.SECONDS);
        await().atMost(Duration.ofSeconds(30)).until(() -> status(task) == TaskStatus.FAILED);
        Task recorded = tasks.findById(task).orElseThrow();
        assertEquals("_admin", recorded.getReplicationGroup());
        assertTrue(recorded.getMessage().contains("broken"), recorded.getMessage());
    }

    /**
     * Deleting through {@code v2/scheduledevents} cancels scheduled events only: a task of another kind, published
     * to the admin group's raft log, stays scheduled.
     */
    @Test
    void deletingThroughScheduledEventsLeavesOtherTasksScheduled() throws Exception {
        await().atMost(Duration.ofSeconds(30)).until(() -> get("/v2/replication").contains(
                "{\"replicationGroupName\":\"_admin\",\"leaderName\":\"node1\"}"));
        String task = taskPublisher.publishScheduledTask("_admin", FlakyTask.class.getName(), "later",
                                                         Duration.ofHours(1)).get(30, TimeUnit.SECONDS);
        await().atMost(Duration.ofSeconds(30)).until(() -> status(task) == TaskStatus.SCHEDULED);
        HttpClient.newHttpClient().send(HttpRequest.newBuilder(
                URI.create("http://localhost:" + port + "/v2/scheduledevents/" + task)).DELETE().build(),
                                        HttpResponse.BodyHandlers.discarding());
        await().during(Duration.ofSeconds(2)).atMost(Duration.ofSeconds(5))
               .until(() -> status(task) == TaskStatus.SCHEDULED);
    }

    private String get(String path) throws Exception {
        HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:" + port + path)).build();
        return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
    }

    private TaskStatus status(String taskId) {
        return tasks.findById(taskId).map(Task::getStatus).orElse(null);
    }

    static class FlakyTask implements ScheduledTask {

        final List<Long> runs = new CopyOnWriteArrayList<>();

        @Override
        public void execute(String taskId, Object payload) {
            if ("fatal".equals(payload)) {
                throw new IllegalStateException("broken");
            }
            runs.add(System.currentTimeMillis());
            if (runs.size() == 1) {
                throw new TransientException("not yet");
            }
        }
    }
}
