/*
 * Exposes a REST API for listing and cancelling scheduled tasks. Listing reads stored tasks from
 * Tasks, drops those run by the two scheduled-event executors, and wraps each remaining task in a
 * TaskType. TaskType looks up the executor's Spring bean by class name to get a display name and
 * description. Deleting looks a task up by id and routes the cancel either to the local
 * StandaloneTaskManager or, when the task carries a replication group, to the TaskPublisher for
 * that group.
 */
package io.obrelia.axonserver.transport.rest.v2;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.enterprise.event.DcbScheduledEventExecutor;
import io.obrelia.axonserver.enterprise.event.ScheduledEventExecutor;
import io.obrelia.axonserver.taskscheduler.ScheduledTask;
import io.obrelia.axonserver.taskscheduler.StandaloneTaskManager;
import io.obrelia.axonserver.taskscheduler.TaskPublisher;
import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.Parameter;
import io.swagger.v3.oas.annotations.media.ArraySchema;
import io.swagger.v3.oas.annotations.media.Content;
import io.swagger.v3.oas.annotations.media.Schema;
import io.swagger.v3.oas.annotations.responses.ApiResponse;

import java.io.Serializable;
import java.security.Principal;
import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Flux;

@RestController
@RequestMapping("v2/tasks")
@CrossOrigin
public class TasksRestControllerV2 {

    private final StandaloneTaskManager taskManager;
    private final TaskPublisher taskPublisher;
    private final Tasks tasks;
    private final ApplicationContext applicationContext;

    public TasksRestControllerV2(
            Tasks tasks,
            StandaloneTaskManager taskManager,
            TaskPublisher taskPublisher,
            ApplicationContext applicationContext) {
        this.tasks = tasks;
        this.taskManager = taskManager;
        this.taskPublisher = taskPublisher;
        this.applicationContext = applicationContext;
    }


    @GetMapping(produces = {"application/json"})
    @Operation(
            responses = @ApiResponse(responseCode = "200",
                    content = @Content(array = @ArraySchema(schema = @Schema(implementation = TaskType.class)))))
    public Flux<TaskType> listTasks(@Parameter(hidden = true) Principal principal) {
        // Tasks whose executor is ScheduledEventExecutor or DcbScheduledEventExecutor are left out
        // of the listing, matched by the fully qualified class names stored on each task.
        return Flux.fromIterable(tasks.findAllByTaskExecutorNotIn(List.of(ScheduledEventExecutor.class.getName(),
                                                                           DcbScheduledEventExecutor.class.getName())))
                   .map(TaskType::new);
    }

    @DeleteMapping("{id}")
    public void deleteTask(@PathVariable("id") String id) {
        // An unknown id is ignored, so the request completes normally without reporting any error.
        tasks.findById(id).ifPresent(task -> {
            // An empty replication group sends the cancel to the local task manager; any other
            // value publishes the cancel under that group with the stored task id.
            if (task.getReplicationGroup().equals("")) {
                taskManager.cancelTask(id);
            } else {
                taskPublisher.cancelScheduledTask(task.getReplicationGroup(), task.getTaskId());
            }
        });
    }

    /**
     * Non-static inner class so each instance can use the enclosing controller's application
     * context to resolve the task's executor bean.
     */
    public class TaskType implements Serializable {

        private final String id;
        private final String description;
        private final String status;
        private final String message;
        private final String name;
        private final Long timestamp;

        public Long getTimestamp() {
            return timestamp;
        }

        public TaskType(Task task) {
            this.id = task.getTaskId();
            ScheduledTask taskExecutor = null;
            // If the stored executor class name cannot be loaded, the exception is swallowed and
            // the executor stays null, so the name falls back to the raw class name and the
            // description to the replication group.
            try {
                taskExecutor = (ScheduledTask) applicationContext.getBean(Class.forName(task.getTaskExecutor()));
            } catch (ClassNotFoundException e) {
                // ignored
            }
            this.name = taskExecutor == null ? task.getTaskExecutor() : taskExecutor.name();
            this.description = taskExecutor == null ? task.getReplicationGroup() :
                    taskExecutor.description(task);
            this.status = task.getStatus().name();
            this.timestamp = task.getTimestamp();
            this.message = task.getMessage();
        }

        public String getDescription() {
            return description;
        }

        public String getId() {
            return id;
        }

        public String getStatus() {
            return status;
        }

        public String getMessage() {
            return message;
        }

        public String getName() {
            return name;
        }
    }
}
