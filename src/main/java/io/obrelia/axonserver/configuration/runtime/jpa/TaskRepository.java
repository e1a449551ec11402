/*
 * Spring Data repository of tasks keyed by a string id, where every query is derived from its
 * method name.
 */
package io.obrelia.axonserver.configuration.runtime.jpa;

import io.obrelia.axonserver.configuration.runtime.Task;
import io.obrelia.axonserver.grpc.TaskStatus;

import java.util.Collection;
import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.transaction.annotation.Transactional;

public interface TaskRepository extends JpaRepository<TaskJpa, String> {

    List<Task> findAllByContext(String context);

    long countByContext(String context);

    List<Task> findAllByContextIn(List<String> contexts);

    /**
     * Derived deletes load and remove each matching entity, so the method is marked to run in a
     * transaction.
     */
    @Transactional
    void deleteAllByContext(String context);

    /**
     * Tasks for the given executors, oldest timestamp first, one page at a time.
     */
    Page<Task> findAllByTaskExecutorInOrderByTimestampAsc(Collection<String> taskExecutors, Pageable pageable);

    List<Task> findAllByTaskExecutorNotIn(Collection<String> taskExecutors);

    /**
     * The window is half-open. With from 1000 and to 2000, a timestamp of 1000 is included and one
     * of 2000 is not.
     */
    List<Task> findAllByContextAndStatusAndTimestampGreaterThanEqualAndTimestampLessThan(String context,
                                                                                        TaskStatus status,
                                                                                        long from,
                                                                                        long to);
}
