/*
 * Storage operations for tasks, queried by context, by handler and time window, and by executor,
 * with the executor lookup paged through Spring Data.
 */
package io.obrelia.axonserver.configuration.runtime;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface Tasks {

    List<Task> findAllByContext(String context);

    long countByContext(String context);

    List<Task> findAllByContextIn(List<String> contexts);

    void deleteAllByContext(String context);

    List<Task> findScheduled(String taskHandler, long timestamp, long threshold);

    Task save(Task task);

    Optional<Task> findById(String taskId);

    void delete(Task task);

    List<Task> findAll();

    Page<Task> findAllByTaskExecutorIn(Collection<String> taskExecutors, Pageable pageable);

    /**
     * Returns tasks whose executor is not in the given collection.
     */
    List<Task> findAllByTaskExecutorNotIn(Collection<String> taskExecutors);

    void deleteById(String taskId);
}
