/*
 * Exposes TaskRepository through the Tasks interface. Single tasks are found by id, while lists
 * are selected by context, by task executor, or by a scheduled time window. save converts any Task
 * into a TaskJpa first. The word context here matches TaskJpa's context field, which holds the
 * replication group.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.configuration.runtime.Tasks;
import io.obrelia.axonserver.grpc.TaskStatus;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Component;

@Component
public class TasksJpa implements Tasks {

    private final TaskRepository repository;

    public TasksJpa(TaskRepository repository) {
        this.repository = repository;
    }

    @Override
    public void delete(Task task) {
        // Only the task id is used; the rest of the argument's state does not affect the delete.
        repository.deleteById(task.getTaskId());
    }

    @Override
    public Optional<Task> findById(String s) {
        // The identity mapping only widens Optional of TaskJpa to Optional of Task.
        return repository.findById(s).map(taskJpa -> taskJpa);
    }

    @Override
    public Task save(Task task) {
        return repository.save(toJpa(task));
    }

    @Override
    public List<Task> findAllByContext(String context) {
        return repository.findAllByContext(context);
    }

    @Override
    public List<Task> findAll() {
        return Collections.unmodifiableList(repository.findAll());
    }

    @Override
    public Page<Task> findAllByTaskExecutorIn(Collection<String> taskExecutors, Pageable pageable) {
        // Results come back oldest timestamp first, one page at a time as requested by pageable.
        return repository.findAllByTaskExecutorInOrderByTimestampAsc(taskExecutors, pageable);
    }

    @Override
    public long countByContext(String context) {
        return repository.countByContext(context);
    }

    public List<Task> findAllByContextIn(List<String> contexts) {
        return repository.findAllByContextIn(contexts);
    }

    @Override
    public void deleteById(String taskId) {
        repository.deleteById(taskId);
    }

    /**
     * TaskJpa instances are saved as they are. Any other Task is copied field by field, and its
     * payload is rebuilt as a TaskPayloadJpa, so getPayload must not return null. Because the copy
     * goes through TaskJpa's setters and getters, a missing retry interval becomes 1000 and a long
     * message is cut to 255 characters.
     */
    private TaskJpa toJpa(Task task) {
        if (task instanceof TaskJpa) {
            return (TaskJpa) task;
        }
        TaskJpa result = new TaskJpa();
        result.setPayload(new TaskPayloadJpa(task.getPayload().getType(), task.getPayload().getData()));
        result.setReplicationGroup(task.getReplicationGroup());
        result.setTaskExecutor(task.getTaskExecutor());
        result.setStatus(task.getStatus());
        result.setTimestamp(task.getTimestamp());
        result.setRetryInterval(task.getRetryInterval());
        result.setMessage(task.getMessage());
        result.setTaskId(task.getTaskId());
        return result;
    }

    @Override
    public void deleteAllByContext(String context) {
        repository.deleteAllByContext(context);
    }

    @Override
    public List<Task> findAllByTaskExecutorNotIn(Collection<String> taskExecutors) {
        // Returns tasks whose executor is not in the given collection, for example tasks assigned
        // to executors outside a current set.
        return repository.findAllByTaskExecutorNotIn(taskExecutors);
    }

    @Override
    public List<Task> findScheduled(String context, long from, long to) {
        // Matches only SCHEDULED tasks whose timestamp falls in the window from "from" (included)
        // to "to" (excluded). For example, with from 1000 and to 2000, a task at 1000 matches and
        // a task at 2000 does not.
        return repository.findAllByContextAndStatusAndTimestampGreaterThanEqualAndTimestampLessThan(context,
                                                                                                    TaskStatus.SCHEDULED,
                                                                                                    from,
                                                                                                    to);
    }
}
