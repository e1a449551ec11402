/*
 * Exposes REST endpoints that list tasks and cancel one by id, writing an audit log entry with the
 * caller's username for each call. Cancellation looks the task up in Tasks and routes it by
 * replication group. A group equal to the value from LowerTierEventStoreFactory.g is cancelled
 * through the standalone task manager. Any other group goes through the task publisher for that
 * group.
 */
package io.obrelia.axonserver.rest;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.localstorage.file.multitier.LowerTierEventStoreFactory;
import io.obrelia.axonserver.logging.AuditLog;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.netty.buffer.Unpooled2;
import io.swagger.v3.oas.annotations.Parameter;

import java.security.Principal;
import java.util.List;

import org.slf4j.Logger;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TaskRestController {
    private final TaskPublisher taskPublisher;
    private final StandaloneTaskManager standaloneTaskManager;
    /**
     * Taken from AuditLog rather than created for this class, so these entries go to the audit
     * logger.
     */
    private static final Logger logger = AuditLog.getLogger();
    private final Tasks tasks;

    public TaskRestController(Tasks tasks, TaskPublisher taskPublisher, StandaloneTaskManager standaloneTaskManager) {
        this.tasks = tasks;
        this.taskPublisher = taskPublisher;
        this.standaloneTaskManager = standaloneTaskManager;
    }

    @DeleteMapping(path = "/v1/tasks/{taskId}")
    public void deleteTask(@PathVariable("taskId") String taskId, @Parameter(hidden = true) Principal principal) {
        // Logged before the lookup, so requests for unknown ids are audited as well.
        logger.info(Unpooled2.g(""), AuditLog.username(principal), taskId);
        // An unknown id is ignored: nothing is cancelled and the endpoint returns normally.
        tasks.findById(taskId).ifPresent(task -> {
            // On a match the task is cancelled locally by id alone; otherwise the publisher also
            // needs the group that scheduled it.
            if( task.getReplicationGroup().equals(LowerTierEventStoreFactory.g("")))
                standaloneTaskManager.cancel(taskId);
            else
                taskPublisher.cancelScheduledTask(task.getReplicationGroup(), task.getTaskId());
        });
    }

    @GetMapping(path = "/v1/tasks")
    public List<Task> listTasks(@Parameter(hidden = true) Principal principal) {
        // Returns every task, with no filtering by caller or by group.
        logger.info(LowerTierEventStoreFactory.g(""), AuditLog.username(principal));

        return tasks.findAll();
    }
}
